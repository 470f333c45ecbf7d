/*
 * Persists alert rows in TB_ALERT and lists those of one cid, sorted by dist from largest to
 * smallest. The one-argument constructor passes no table name to BaseDao, so the name comes from
 * getTableName, and BaseDao then creates the table.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.AlertMsgBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;

public class AlertMsgDao extends BaseDao {

	/**
	 * Unlike the sibling DAOs, this list belongs to each instance rather than being static.
	 */
	private String[] COLUMNS = new String[] { "id", "cid", "dist", "content",
			"isNoity" };

	public AlertMsgDao(Context context) {
		super(context);
	}

	public static ContentValues toContentValues(AlertMsgBean msg) {
		ContentValues values = new ContentValues();
		values.put("id", msg.id);
		values.put("cid", msg.cid);
		
		values.put("dist", msg.dist);
		values.put("content", msg.content);
		values.put("isNoity", msg.isNoity);
		
		return values;
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY,cid INTEGER,"
				+ "dist INTEGER,content VARCHAR(300),isNoity INTEGER)";
	}

	@Override
	public String getTableName() {
		return "TB_ALERT";
	}


	public List<AlertMsgBean> queryByCid(long cid) {
		String where = "cid=" + cid;		
		List<AlertMsgBean> items = null;
		try {
			items = super.queryList(AlertMsgBean.class,
					where, null, COLUMNS, null, " dist DESC");
		} catch (Exception e) {
			// On failure the error is logged and null is returned rather than an empty list.
			Logger.error("AlertMsgDao", "queryByCid:" + e.getMessage(), e);
		}
		return items;
	}

}
