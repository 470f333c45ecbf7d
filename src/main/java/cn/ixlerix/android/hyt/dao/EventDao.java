/*
 * Stores schedule events in the TB_EVENT SQLite table through BaseDao. Rows are keyed by id and
 * grouped by the cid column, which the methods receive as gid. Reads select the shared columns
 * array, and writes build ContentValues by hand. Each method catches its exception, logs it, and
 * returns null or false instead of throwing.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;

public class EventDao extends BaseDao {
	/**
	 * Projection shared by every read in this class; the last entry renames date_time in the
	 * result so it lines up with the bean's dateTime field.
	 */
	private static String[] columns={"id","cid","title","startTime","endTime","addres","note","type","url","date_time as dateTime"};

	public EventDao(Context context) {
		super(context);
		// getCreateTableSql reads this tableName field, so it must hold TB_EVENT; getTableName
		// returns the same literal separately.
		this.tableName = "TB_EVENT";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (id Integer PRIMARY KEY ,cid Integer,title VARCHAR(60),startTime VARCHAR(20), endTime VARCHAR(20),addres VARCHAR(60),note TEXT,type VARCHAR(30) ,url VARCHAR(100),date_time VARCHAR(20))";
	}

	@Override
	public String getTableName() {
		return "TB_EVENT";
	}

	public List<EventBean> getEvents(long gid) {
		List<EventBean> list = null;
		try {
			// Returns all events of one group, newest date_time first, and null rather than an
			// empty list when the query throws.
			list = super.query(EventBean.class, "cid=" + gid, null, columns, null,"date_time desc");
		} catch (Exception e) {
			Logger.error("EventDao", "EventDao getEvents error", e);
		}
		return list;
	}
	public EventBean getEvent(long id) {
		
		EventBean bean = null;
		String whereClause = "id=" + id;
		try {
			bean= super.query(EventBean.class, whereClause, null, columns, null);
		} catch (Exception e) {
			Logger.error("EventDao", "EventDao getEvent error",
					e);
		}
		return bean;
	}
	
	public List<EventBean> getNotifyEvents(long gid,String start,String end) {
		List<EventBean> list = null;
		// When either bound is null, no query runs and the result is null.
		if(start!=null && end!=null){
			// startTime is VARCHAR, so this inclusive range is a text comparison. It only follows
			// time order when start, end and the stored values share one fixed-width format.
			String whereClause =  " cid="+gid+" and startTime>=? and startTime<=? ";
			try {
				list = query(EventBean.class, whereClause, new String[] { start, end }, columns, null,"startTime asc");
			} catch (Exception e) {
				Logger.error("EventDao", "EventDao getNotifyEvents error", e);
			}
		}
		return list;
	}

	/**
	 * 删除一条日程
	 * @param id 日程ID
	 * @param gid 会议ID
	 * @return 是否成功状态
	 */
	public boolean deleteEvent(long id,long gid) {
		boolean status = false;

		String whereClause = "id="+id+" and cid="+gid;
		try {
			status = super.delete(whereClause, null);
		} catch (Exception e) {
			Logger.error("EventDao", "EventDao delete error", e);
		}
		return status;
	}

	/**
	 * 添加日程，已存在则更新
	 * 
	 * @param bean
	 *            日程信息
	 * @return 是否成功状态
	 */
	public boolean addEvent(EventBean bean) {
		boolean status = false;
		ContentValues values = new ContentValues();
		values.put("id", bean.id);
		values.put("cid", bean.cid);
		values.put("title", bean.title);
		values.put("startTime", bean.startTime);
		values.put("endTime", bean.endTime);
		values.put("addres", bean.addres);
		values.put("note", bean.note);
		values.put("type", bean.type);
		values.put("url", bean.url);
		values.put("date_time", bean.dateTime);

		try {
			// Existence is checked by id alone, so an event with the same id under another cid is
			// updated in place, cid included, rather than added as a second row.
			String whereClause = "id=" + bean.id;
			EventBean bean1=(EventBean)query(EventBean.class, whereClause, null, columns, null);
			if (bean1!=null) {
				status = update(values, whereClause, null);
			} else {
				status = insert(values);
			}

		} catch (Exception e) {
			Logger.error("EventDao", "EventDao addEvent error", e);
		}

		return status;
	}

}
