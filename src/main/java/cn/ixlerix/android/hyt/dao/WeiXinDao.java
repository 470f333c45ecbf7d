/*
 * Holds each conference's WeChat account details in TB_WX: toContentValues writes a WeiXinBean,
 * and getWeiXinByConId reads one back by conference id through BaseDao.queryBean.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.WeiXinBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

/**
 * 微信Dao
 */
public class WeiXinDao extends BaseDao {
	private String[] columns = { "id", "cid", "wxName", "wxNo", "avator",
			"wxUrl", "html", "tip" };

	public WeiXinDao(Context paramContext) {
		// Uses the one-argument BaseDao constructor, unlike the other DAOs here, which pass their
		// table name.
		super(paramContext);
	}

	/**
	 * Each bean field is written under a column of the same name.
	 */
	public static ContentValues toContentValues(WeiXinBean entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("cid", entity.cid);
		values.put("wxName", entity.wxName);
		values.put("wxNo", entity.wxNo);
		values.put("avator", entity.avator);
		values.put("wxUrl", entity.wxUrl);
		values.put("html", entity.html);
		values.put("tip", entity.tip);
		return values;
	}

	public WeiXinBean getWeiXinByConId(long conId) {
		WeiXinBean bean = null;
		// Looks up by conference id alone and reads a single bean. On an exception it logs the
		// error and returns null.
		String where = "cid=" + conId;
		try {
			bean = super.queryBean(WeiXinBean.class, where, null, columns, null);
		} catch (Exception e) {
			Logger.error("WeiXinDao", e.getMessage(), e);
		}
		return bean;
	}

	@Override
	public String getTableName() {
		return "TB_WX";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY,cid INTEGER,wxName VARCHAR(30),"
				+ "wxNo VARCHAR(30),avator VARCHAR(100),wxUrl VARCHAR(100),"
				+ "html TEXT,tip text)";
	}

}
