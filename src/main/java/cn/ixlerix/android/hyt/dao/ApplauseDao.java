/*
 * Caches applause counters (hand, hiss, flow and their local copies) in TB_APPLAUSE, one row per
 * id, type and cid. The table has no primary key, so update first queries for a matching row and
 * then either updates it or inserts. A missing cid is filled from SessionData through a static
 * context that the constructor stores.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

public class ApplauseDao extends BaseDao {
	/**
	 * Shared by all instances and set by each constructor. The static toContentValues reads it, so
	 * some ApplauseDao must have been built before a bean with a cid of zero or less is converted.
	 */
	private static Context appContext;
	private static String[] COLUMNS = new String[] { "id", "cid", "hand",
			"hiss", "flow", "local_hand", "local_hiss", "local_flow", "type" };

	public ApplauseDao(Context context) {
		super(context,"TB_APPLAUSE");
		appContext = context.getApplicationContext();
	}

	@Override
	public String getTableName() {
		return "TB_APPLAUSE";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName + "(id Integer ,"
				+ "cid Integer,hand Integer,hiss Integer,flow Integer,"
				+ "local_hiss Integer,local_hand Integer,local_flow Integer,type Integer)";
	}

	public static ContentValues toContentValues(ApplauseBean applause) {
		ContentValues values = new ContentValues();
		values.put("id", applause.id);
		// The session cid is written back into the bean too, and update relies on that when it
		// builds its where clause.
		if (applause.cid <= 0) {
			long cid = SessionData.getInstance(appContext).getConfId();
			applause.cid = cid;
		}
		values.put("cid", applause.cid);
		values.put("hand", applause.hand);
		values.put("hiss", applause.hiss);
		values.put("flow", applause.flow);

		values.put("local_hand", applause.local_hand);
		values.put("local_hiss", applause.local_hiss);
		values.put("local_flow", applause.local_flow);

		values.put("type", applause.type);

		return values;
	}

	
	public ApplauseBean queryApplause(long cid, long id, int type) {

		ApplauseBean result = null;
		String where = "cid=" + cid + " and " + "id=" + id + " and " + "type="
				+ type;
		try {
			result = super.queryOne(ApplauseBean.class, where,
					null, COLUMNS, null);
		} catch (Exception e) {
			Logger.error("ApplauseDao", "ApplauseDao getApplause error", e);
		}
		return result;
	}

	public boolean update(ApplauseBean applause) {
		// Must run before the where clause is built, because it may replace applause.cid.
		ContentValues values = toContentValues(applause);
		boolean success =false;
		try {
			String where = "id=" + applause.id + " and " + "type="
					+ applause.type +" and cid="+applause.cid;
			ApplauseBean exist = super.queryOne(ApplauseBean.class,
					where, null, COLUMNS, null);
			if (exist != null) {
				success = super.update(values,where,null);
			} else {
				success = super.insert(values);
			}
		} catch (Exception e) {
			Logger.error("ApplauseDao", "ApplauseDao update error", e);
		}
		return success;
	}
	
}
