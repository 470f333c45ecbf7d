/*
 * Keeps a header and welcome record per cid in TB_APPRES. save counts the rows that carry the cid,
 * then updates them or inserts a new one. queryByCid reads a single record back.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.AppResources;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

public class AppResourcesDao extends BaseDao {
	private static final String[] COLUMNS = new String[] { "id", "cid", "header", "welcome" };
	public AppResourcesDao(Context context) {
		super(context);
	}

	/**
	 * id is left out, so AUTOINCREMENT assigns it on insert and an update never rewrites it.
	 */
	public static ContentValues toContentValues(AppResources res) {
		ContentValues values = new ContentValues();

		values.put("cid", res.cid);
		values.put("header", res.header);
		values.put("welcome", res.welcome);

		return values;
	}
	
	public AppResources queryByCid(long cid) {
		String where = "cid=" + cid;		
		AppResources item = null;
		try {
			item = super.queryOne(AppResources.class,
					where, null, COLUMNS, null);
		} catch (Exception e) {
			Logger.error("AppResourcesDao", "queryByCid:" + e.getMessage(), e);
		}
		return item;
	}

	@Override
	public String getTableName() {
		return "TB_APPRES";
	}

	public boolean save(AppResources res, long cid) {
		boolean success=false;
		String where = "cid="+cid;
		long c = 0;
		try {
			 c = count(where, null);
			// The cid argument overrides whatever cid the bean held, so the stored row always
			// matches the where clause.
			res.cid = cid;
			Logger.info("AppResourcesDao", "saveAppRes: cid "+cid);
			ContentValues values = toContentValues(res);
			
			// With one or more rows for the cid, every matching row gets the same values; with
			// none, a row is inserted. Any exception returns false.
			if(c>=1) {
				success = update(values,where,null);			
			}  else {
				success = insert(values);
			}
		} catch (Exception e) {
			success = false;
			Logger.error("AppResourcesDao", "saveAppRes:" + e.getMessage(), e);
		}
		return success;
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT ,cid INTEGER,"
				+ "header VARCHAR(300),welcome VARCHAR(300))";
	}
	
	
	
}
