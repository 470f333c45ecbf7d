/*
 * Queues operation logs in TB_LOG using a status flag. addLog inserts rows with status 0, lockLogs
 * sets status 1 on every row, getLockedLogs reads the status 1 rows, and deleteLockedLogs removes
 * them. Called in that order, logs added after the lock keep status 0 and survive the delete for
 * the next round.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.LogBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;
import java.util.Map;

public class LogDao extends BaseDao {
	/**
	 * status is left out, so returned beans do not show whether a row is locked. The underscore
	 * columns are aliased to the bean's camel-case names.
	 */
	private static String[] columns = new String[] { "id", "sid", "action",
			"data_type as dataType", "data_id as dataId", "notes", "optime",
			"uid" };

	public LogDao(Context context) {
		super(context, "TB_LOG");
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ " (id Integer PRIMARY KEY ,sid Integer,"
				+ "action VARCHAR(60),data_type Integer,data_id Integer,notes VARCHAR(200),"
				+ "optime VARCHAR(20),status Integer, uid VARCHAR(60))";
	}

	@Override
	public String getTableName() {
		return "TB_LOG";
	}

	public boolean addLog(LogBean bean) {
		boolean status = false;
		ContentValues values = new ContentValues();
		// No id is put; the INTEGER PRIMARY KEY column takes a new rowid from SQLite on insert.
		values.put("sid", bean.sid);
		values.put("action", bean.action);
		values.put("data_type", bean.dataType);
		values.put("data_id", bean.dataId);
		values.put("notes", bean.notes);
		values.put("optime", bean.getOptime());
		values.put("uid", bean.uid);
		values.put("status", 0);
		try {
			status = insert(values);
		} catch (Exception e) {
			Logger.error("LogDao", "LogDao addLog error", e);
		}
		return status;
	}

	public boolean deleteLockedLogs() {
		boolean status = false;
		String whereClause = "status=1";
		try {
			status = super.delete(whereClause, null);
		} catch (Exception e) {
			Logger.error("LogDao", "LogDao deleteLock error", e);
		}
		return status;
	}

	public boolean lockLogs() {

		boolean status = false;
		ContentValues values = new ContentValues();

		values.put("status", 1);
		try {
			// A null where clause updates every row, including rows already locked.
			status = super.update(values, null, null);
		} catch (Exception e) {
			Logger.error("LogDao", "LogDao lockLogs error", e);
		}
		return status;
	}

	public long countLogs() {
		long count = 0;
		try {
			// Counts all rows whatever their status; 0 is also the value returned on failure.
			count = super.count(null, null);
		} catch (Exception e) {
			Logger.error("LogDao", "LogDao countLog error", e);
		}
		return count;
	}

	public List<LogBean> getLockedLogs() {
		List<LogBean> list = null;
		try {
			// The typed nulls select one specific query overload for the compiler.
			list = super.query(LogBean.class, "status=1", (String[]) null,
					columns, (Map) null, (String) null);
		} catch (Exception e) {
			Logger.error("LogDao", "LogDao queryLockLogs error", e);
		}
		return list;
	}
}
