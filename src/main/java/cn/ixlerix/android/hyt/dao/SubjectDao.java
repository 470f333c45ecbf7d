/*
 * Stores conference subjects (themes) in TB_SUBJECT and reads them back as SubjectBean objects or
 * as a list of distinct start days. toContentValues writes a bean, and the aliased columns array
 * maps stored names back to field names for BaseDao's queries. A caller can fetch a conference's
 * subjects in full or filtered by day, and can get the day list to choose from.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.exception.DbException;
import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主题的dao
 * </p>
 */
public class SubjectDao extends BaseDao {

	/**
	 * beginTime, endTime and profileAreaId are stored as begin_time, end_time and booth_descr_id,
	 * and the other fields keep their own names.
	 */
	public static ContentValues toContentValues(SubjectBean entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("cid", entity.cid);
		values.put("name", entity.name);
		values.put("begin_time", entity.beginTime);
		values.put("end_time", entity.endTime);
		values.put("note", entity.note);
		values.put("guestIds", entity.guestIds);
		values.put("venue", entity.venue);
		values.put("venueId", entity.venueId);
		values.put("num", entity.num);
		values.put("beginDate", entity.beginDate);
		values.put("booth_descr_id", entity.profileAreaId);
		values.put("type", entity.type);

		return values;
	}

	@Override
	public String getTableName() {
		return "TB_SUBJECT";
	}

	public SubjectDao(Context context) {
		super(context, "TB_SUBJECT");
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (id Integer PRIMARY KEY,cid Integer,name VARCHAR(500),begin_time VARCHAR(20)"
				+ ",end_time VARCHAR(20),note VARCHAR(200),guestIds Integer,num Integer,venue VARCHAR(100),"
				+ "venueId Integer,beginDate VARCHAR(20),booth_descr_id Integer Default 0,type VARCHAR(200))";
	}

	/**
	 * Aliases return begin_time, end_time and booth_descr_id under the SubjectBean field names.
	 */
	private static String[] columns = { "id", "cid", "name",
			"begin_time as beginTime", "end_time as endTime", "note",
			"guestIds", "num", "venue", "venueId", "beginDate",
			"booth_descr_id as profileAreaId", "type" };

	/**
	 * <p>
	 * 根据ConferenceId 返回 主题表
	 * </p>
	 * 
	 * @param confrenceId
	 * @return
	 */
	public List<SubjectBean> getSubjectsByConId(long confrenceId) {
		// Empty by default, so any caught exception yields an empty list.
		List<SubjectBean> subjectBeans = new ArrayList<SubjectBean>();
		String where = "cid=" + confrenceId;
		String order = "beginDate asc, num asc";
		try {
			subjectBeans = queryList(SubjectBean.class, where, null, columns, null,
					order);
		} catch (Exception e) {
			Logger.error("SubjectDao", "SubjectDao getSubjectByConId error", e);
		}
		return subjectBeans;
	}

	/**
	 * <p>
	 * 根据日期得到主题的列表数据
	 * </p>
	 * 
	 * @param confId
	 * @param day
	 * @return
	 */
	public List<SubjectBean> getSubjectsByDate(long confId, String day) {
		List<SubjectBean> subjectBeans = new ArrayList<SubjectBean>();
		String where = "cid=" + confId;
		String[] args = null;
		// A null or empty day skips the filter and returns every subject of the conference.
		// Otherwise the day is matched as a substring of beginDate.
		if (!TextUtils.isEmpty(day)) {
			where = where + " and beginDate like ?";
			args = new String[] { "%" + day + "%" };
		}
		// Sorts by type first, then day, num and start time.
		String order = "type,beginDate,num,begin_time";
		try {
			subjectBeans = queryList(SubjectBean.class, where, args, columns, null,
					order);
		} catch (DbException e) {
			Logger.error("SubjectDao", "SubjectDao getFeatureBeanByDate error", e);
		}
		return subjectBeans;
	}

	/**
	 * <p>
	 * 获取主题的日期列表. 重复的day 要删除
	 * </p>
	 * 
	 * @param cid
	 * @return
	 */
	public List<String> getSubjectDays(long cid) {
		// Ids below 1 return null without touching the database.
		if (cid < 1) {
			return null;
		}
		List<String> days = null;
		String where = "cid=? ";
		String[] args = { cid + "" };
		// This local array hides the static columns, so only beginDate is selected.
		String[] columns = { "beginDate" };
		// Grouping on beginDate returns one row per distinct day, which removes repeated days.
		String group = "beginDate";
		String order = "beginDate,num";
		try {
			days = queryGroupedList(String.class, where, args, columns, null, group, order, 0,
					0);
		} catch (DbException e) {
			Logger.error("SubjectDao", "SubjectDao querySubjectsDays error", e);
		}
		return days;
	}
}
