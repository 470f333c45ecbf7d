/*
 * Syncs appointment records into TB_APPONT and lists them for one cid and uid. saveAppointments
 * walks the incoming items and acts on each item's status: it either deletes the row or upserts
 * it, using the writable database directly and stopping at the first failure. toContentValues
 * fills a missing cid or uid from SessionData. queryAppointments returns the type 0 record first,
 * followed by the others newest first.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDao  extends BaseDao {

	/**
	 * These hide BaseDao's STATUS_DELETE and STATUS_UPDATE with equal values; STATUS_NEW is this
	 * class's name for an insert.
	 */
	int STATUS_NEW = 1;
	int STATUS_DELETE = -1;
	int STATUS_UPDATE = 2;
	static String TAG = "AppointmentDao";
	private Context context;
	private static final String[] COLUMNS = new String[] { "id", "avator","name","createDate", "content", "num","type","cid","uid" };
	public AppointmentDao(Context context) {
		super(context);
		this.context = context;
	}
	
	public ContentValues toContentValues(AppointmentBean appointment) {
		ContentValues values = new ContentValues();
		values.put("id", appointment.id);
		values.put("avator", appointment.avator);
		values.put("name", appointment.name);
		values.put("createDate", appointment.createDate);
		values.put("content", appointment.content);
	
		values.put("num", appointment.num);
		values.put("type", appointment.type);
		long cid = appointment.cid;
		SessionData sessionData = SessionData.getInstance(context);
		if (cid <= 0) {
			cid = sessionData.getConfId();
		}
		values.put("cid", cid);
		long uid = appointment.uid;
		// Only a negative uid is replaced, so 0 is stored as it is; the session id string is
		// parsed to a long.
		if (uid < 0) {
			uid = StringUtils.toLong(sessionData.getSessionId());
		}
		values.put("uid", uid);

		return values;
	}
	/**
	 * Returns false for a null or empty list, on a failed write, or on any exception. Items
	 * handled before a failure are not rolled back.
	 */
	public boolean saveAppointments(long cid,long uid,List<AppointmentBean> items) {
		AppointmentBean itemTemp;
		boolean state = false;
		if(items == null || items.size() < 1) {
			return state;
		}
		try {
			for (AppointmentBean item : items) {
				int record_state = item.status;
				long mId = item.id;
				// The arguments override each item's cid and uid, so the session fallback in
				// toContentValues applies only when these arguments are themselves out of range.
				item.cid = cid;
				item.uid = uid;
				// Status 0 counts as new, so it takes the upsert branch like any status other than
				// -1.
				if (record_state == 0) {
					record_state = STATUS_NEW;
				}

				if (record_state == STATUS_DELETE) {
					String  whereClause = "id=" + mId;
					int res =  writableDb.delete(
							"TB_APPONT", whereClause,
							null);
					// A delete that removes zero rows is a failure only when the row still exists;
					// an id that was never stored is skipped.
					if(res < 1) {
						   itemTemp = super.queryOne(
									AppointmentBean.class,
									whereClause, null, COLUMNS, null);
							if(itemTemp != null) {
								Logger.info(TAG, "删除失败:" +  itemTemp);
								return false;
							}
					}
				} else  {
					ContentValues	values = null;
					values = toContentValues(item);
					String  whereClause = "id=" + mId;
					
					itemTemp = super.queryOne(
							AppointmentBean.class,
							whereClause, null, COLUMNS, null);
					
					long  _id = -1;
					if (itemTemp != null) {
						// 数据存在，更新动作
						_id = writableDb.update(tableName,
								values, whereClause, null);
						if(_id < 0) {
							Logger.info(TAG, "保存失败:" +  item);
							return false;
						}
					} else {
						// 新增动作
						_id = writableDb.insert(
								tableName, null, values);
						if(_id < 0) {
							Logger.info(TAG, "保存失败:" +  item);
							return false;
						}
					}
				}
			}
			state = true;
		} catch (Exception e) {
			state = false;
			Logger.error(TAG, "inserts", e);
		}
		return state;
	}

	@Override
	public String getTableName() {
		
		return "TB_APPONT";
	}
	
	/**
	 * Never returns null: when there is no data or an exception occurs, the list is empty or
	 * partly filled.
	 */
	public List<AppointmentBean> queryAppointments(long cid,long uid) {
		List<AppointmentBean> noticeBeans = new ArrayList<AppointmentBean>();
		String where = "cid="+cid+" and uid="+uid+" and type!=0";
		try {
			AppointmentBean noticeBean = super.queryOne(AppointmentBean.class, "cid="+cid+" and uid="+uid+" and type=0", null, COLUMNS, null);
			if(noticeBean!=null) {
				noticeBeans.add(noticeBean);
			}
			List<AppointmentBean> items = super.queryList(AppointmentBean.class, where, null, COLUMNS, null,  " createDate desc");
			if(!StringUtils.isEmpty(items)) {
				noticeBeans.addAll(items);
			}
		} catch (Exception e) {
			Logger.error(TAG, "queryAppoint  error", e);
		}
		return noticeBeans;
	}


	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY,cid INTEGER," +
				"name VARCHAR(100),avator VARCHAR(300),"
				+ "createDate VARCHAR(20),"
				+ "content VARCHAR(300),num INTEGER Default 0,type INTEGER Default 0,"
				+ "uid INTEGER)";
	}

}
