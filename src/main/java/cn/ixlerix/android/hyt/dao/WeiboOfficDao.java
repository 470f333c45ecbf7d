/*
 * Stores a conference's official Weibo accounts in TB_WEIBOOFFIC. toContentValues writes a
 * WeiboOfficBean, and two readers fetch either one account by conference and type, or all of a
 * conference's accounts sorted by num.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;

/**
 * <p>
 * 获取会议微博Dao
 * </p>
 */
public class WeiboOfficDao extends BaseDao {

	/**
	 * Each bean field is written under a column of the same name.
	 */
	public static ContentValues toContentValues(WeiboOfficBean entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("cid", entity.cid);
		values.put("screenName", entity.screenName);
		values.put("uid", entity.uid);
		values.put("location", entity.location);
		values.put("avator", entity.avator);
		values.put("type", entity.type);
		values.put("num", entity.num);
		return values;
	}

	@Override
	public String getTableName() {
		return "TB_WEIBOOFFIC";
	}

	public WeiboOfficDao(Context context) {
		super(context, "TB_WEIBOOFFIC");
		// appContext is static, so every new instance replaces the context shared by all
		// instances.
		appContext = context;
	}

	private static Context appContext;

	public WeiboOfficBean getWeiboByConIdAndType(long conId, int type) {
		WeiboOfficBean weiboBean = null;
		// Filters on both conference id and account type, and reads a single bean. On an exception
		// it returns null.
		String where = "cid=" + conId + " and type=" + type;
		try {
			weiboBean = super.queryBean(WeiboOfficBean.class, where, null, columns,
					null);
		} catch (Exception e) {
			Logger.error("queryWeiboById", "WeiboOfficDao queryWeiboById error", e);
		}
		return weiboBean;
	}

	/**
	 * Static fields are initialized when the class loads, so this array is ready before either
	 * query runs even though it is declared below the first one.
	 */
	private static String[] columns = { "id", "cid", "screenName", "uid",
			"location", "avator", "type", "num" };

	public List<WeiboOfficBean> getWeibosByConId(long conId) {
		List<WeiboOfficBean> weibos = null;
		String where = "cid=" + conId;
		// Sorts by num ascending and returns null on an exception.
		String order = " num asc ";
		try {
			weibos = super.queryList(WeiboOfficBean.class, where, null, columns, null,
					order);
		} catch (Exception e) {
			Logger.error("queryWeiboById", "WeiboOfficDao queryWeiboById error", e);
		}
		return weibos;
	}

	@Override
	public String getCreateTableSql() {
		// No column is declared PRIMARY KEY, so rows are not unique by id, and uid is stored as
		// text.
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "(id Integer ,cid Integer,screenName VARCHAR(100),uid VARCHAR(60),"
				+ "location VARCHAR(300),avator VARCHAR(300),type Integer,num Integer)";
	}

}
