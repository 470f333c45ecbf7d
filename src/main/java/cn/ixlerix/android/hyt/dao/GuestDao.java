/*
 * Stores guest profiles in TB_GUEST and answers lookups by id, by cid, by favorite and by keyword.
 * toContentValues lowercases pinyin before it is written, so the pinyin ordering used by every
 * list query compares stored values in a single case. Lists come back null when the query throws,
 * except in getGuestsByCid, which keeps its empty starting list.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GuestDao extends BaseDao {

	/**
	 * These names, including postion and avator, are the table's actual column spellings and must
	 * match the CREATE statement.
	 */
	private static String[] columns=new String[]{"id","cid","name","pinyin","company","postion","summary","website","avator","sinaNickName","sinaWeibo","qqWeibo","qqNickName",
		"email","note","mode","wyWeibo","wyNickName"
	};
	public GuestDao(Context context) {
		super(context, "TB_GUEST");
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (id Integer PRIMARY KEY,cid Integer,name VARCHAR(20),pinyin VARCHAR(60),company VARCHAR(100),postion VARCHAR(100),summary Varchar(500)," +
				"website VARCHAR(100),avator VARCHAR(100),sinaNickName VARCHAR(100),sinaWeibo VARCHAR(100),qqWeibo VARCHAR(100),qqNickName VARCHAR(100),email VARCHAR(60)," +
				"note VARCHAR(500),mode VARCHAR(30), wyWeibo VARCHAR(100) , wyNickName VARCHAR(100) )";
	}

	@Override
	public String getTableName() {
		return "TB_GUEST";
	}
	public static ContentValues toContentValues(GuestBean bean){
		ContentValues values=new ContentValues();
		values.put("id", bean.id);
		values.put("cid", bean.cid);
		values.put("name", bean.name);
		String pinyin=bean.pinyin;
		// Null and empty pinyin are written unchanged; any other value is stored lowercase, so
		// "ZhangSan" becomes "zhangsan".
		if(pinyin!=null&&!pinyin.equals("")){
			pinyin=pinyin.toLowerCase();
		}
		values.put("pinyin", pinyin);
		values.put("company", bean.company);
		values.put("postion", bean.postion);
		values.put("summary", bean.summary);
		values.put("website", bean.website);
		values.put("avator", bean.avator);
		values.put("sinaWeibo", bean.sinaWeibo);
		values.put("sinaNickName", bean.sinaNickName);
		values.put("qqWeibo", bean.qqWeibo);
		values.put("qqNickName", bean.qqNickName);
		values.put("email", bean.email);
		values.put("note", bean.note);
		values.put("mode", bean.mode);
		values.put("wyWeibo", bean.wyWeibo);
		values.put("wyNickName", bean.wyNickName);
		return values;
	}

	/**
	 * 根据嘉宾ID获取嘉宾信息
	 */
	public GuestBean getGuest(long id) {

		GuestBean bean = null;
		try {
			bean= super.query(GuestBean.class, "id=" + id, null,columns, null);

		} catch (Exception e) {
			Logger.error("GuestService", "GuestService getGuest error",
					e);
		}
		return bean;
	}
	
	
	public List<GuestBean> getGuestsByFavorite(long cid,int type) {
		// The subquery limits favorites to the same cid and the given type, and the outer filter
		// repeats cid. A guest is listed only when both the guest row and the favorite belong to
		// that cid.
		String whereClause="cid="+cid+" and id in (" +
				"  select  sourceid  from  TB_FAVORITES " +
				" where cid="+cid+" and type="+type+")";
		List<GuestBean> list = null;
		try {
			list = super.query(GuestBean.class, whereClause,
					null, columns,null,"pinyin asc");
		} catch (Exception e) {
			Logger.error("GuestDao", "GuestDao getGuestByFId error", e);
		}
		return list;
	}

	public List<GuestBean> searchGuests(long cid,String keyword) {
		// 转义单引号，避免拼接 SQL 出错
		String escaped = keyword != null ? keyword.replace("'", "''") : null;
		// A guest matches when the keyword appears anywhere in name or pinyin.
		String whereClause="cid="+cid+" and ( name like '%"+escaped+"%' or pinyin like '%"+escaped+"%' )";
		List<GuestBean> list = null;
		try {
			list = super.query(GuestBean.class, whereClause,
					null, columns,null,"pinyin asc");
		} catch (Exception e) {
			Logger.error("GuestDao", "GuestDao getGuestByFId error", e);
		}
		return list;
	}
	/**
	 * 获取演讲嘉宾列表
	 */
	public List<GuestBean> getGuestsByCid(long cid){
		List<GuestBean> gBeans = new ArrayList<GuestBean>();
		// The group by text travels inside the where clause. Once it lands after the filter, rows
		// sharing a name fold into one result per name before the pinyin ordering applies.
		String whereClause = "cid ="+cid+" group by name ";
		try {
			gBeans = super.query(GuestBean.class, whereClause,null, columns,null,"pinyin asc");
		} catch (Exception e) {
			Logger.error("GuestDao","GuestDao getGuestBeanByCid error", e);
		}
		return gBeans;
	}
	
}
