/*
 * Stores conference agenda entries in the TB_SCHEDULE table and reads them back as AgendaBean
 * objects. toContentValues turns a bean into a row for writing. The shared columns array renames
 * snake_case columns to the bean's field names for every read through BaseDao's queryBean and
 * queryList. Each query builds its WHERE clause from the ids it is given, sorts by date, start and
 * end time, and catches any exception. On an exception it logs the error and returns the method's
 * starting value: null, or an empty list for getAgendasByFeatureId.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * agenda表
 * </p>
 */
public class ScheduleDao extends BaseDao {

	/**
	 * Keys are table column names, so the bean's beginTime, endTime and profileAreaId land in
	 * begin_time, end_time and booth_descr_id.
	 */
	public static ContentValues toContentValues(AgendaBean entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("cid", entity.cid);
		values.put("subjectId", entity.subjectId);
		values.put("name", entity.name);
		values.put("date", entity.date);
		values.put("begin_time", entity.beginTime);
		values.put("end_time", entity.endTime);
		values.put("note", entity.note);
		values.put("venue", entity.venue);
		values.put("venueId", entity.venueId);
		values.put("booth_descr_id", entity.profileAreaId);

		return values;
	}

	@Override
	public String getTableName() {
		return "TB_SCHEDULE";
	}

	public ScheduleDao(Context context) {
		super(context, "TB_SCHEDULE");
	}

	@Override
	public String getCreateTableSql() {
		// Date and time columns are VARCHAR, so the range filters and ordering below compare text,
		// not numbers.
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (id Integer PRIMARY KEY,cid Integer,subjectId Integer,name VARCHAR(500),date VARCHAR(20)"
				+ ",begin_time VARCHAR(20),end_time VARCHAR(20),note text ,venue VARCHAR(50),venueId Integer,booth_descr_id Integer Default 0)";
	}

	/**
	 * The aliases give result columns the AgendaBean field names (beginTime, endTime,
	 * profileAreaId) instead of the stored column names.
	 */
	private static String[] columns = { "id", "cid", "subjectId", "name",
			"date", "begin_time as beginTime", "end_time as endTime", "note",
			"venue", "venueId", "booth_descr_id as profileAreaId" };

	/**
	 * <p>
	 * 获取主题日程
	 * </p>
	 * 
	 * @param agendaId
	 * @return
	 */
	public AgendaBean getAgenda(long agendaId) {
		AgendaBean agendaBean = null;
		// On an exception the null set above is returned unchanged.
		String where = "id=" + agendaId;
		try {
			agendaBean = super.queryBean(AgendaBean.class, where, null, columns, null);
		} catch (Exception e) {
			Logger.error("ScheduleDao", "ScheduleDao getAgenda error", e);
		}
		return agendaBean;
	}

	/**
	 * <p>
	 * 根据会议ID和收藏类型得到收藏列表
	 * </p>
	 * 
	 * @param confrenceId
	 *            会议ID
	 * @param collectionType
	 *            收藏类型
	 * @return
	 */
	public List<AgendaBean> getFavoriteSchedules(long confrenceId,
			int collectionType) {
		List<AgendaBean> agendaBeans = null;
		// The subquery takes the sourceid of favorites in the same conference with the given type
		// and keeps the agendas whose id is among them.
		String where = "cid=" + confrenceId
				+ " and id in (  select  sourceid  from  "
				+ "TB_FAVORITES  where cid=" + confrenceId + " and type="
				+ collectionType + ")";
		// Ties on date and begin_time are broken by end_time, which has no direction and so sorts
		// ascending.
		String order = "date asc,begin_time asc,end_time";
		try {
			agendaBeans = super.queryList(AgendaBean.class, where, null, columns, null,
					order);
		} catch (Exception e) {
			Logger.error("ScheduleDao", "ScheduleDao getScheduleByGId error", e);
		}
		return agendaBeans;
	}

	/**
	 * <p>
	 * 根据演讲者gid获得其主题日程列表
	 * </p>
	 * 
	 * @param cid
	 * @param gId
	 * @return
	 */
	public List<AgendaBean> getSchedulesBySpeakerGroup(long cid, long gId) {
		List<AgendaBean> agendaBeans = null;
		// Keeps agendas in this conference that have a TB_SPEAKERS row with the given gid, linked
		// through that row's agendaId.
		String where = "cid="
				+ cid
				+ " and id in (  select  agendaId  from  TB_SPEAKERS  where gid ="
				+ gId + " )";
		String order = "date asc,begin_time asc,end_time";
		try {
			agendaBeans = super.queryList(AgendaBean.class, where, null, columns, null,
					order);
		} catch (Exception e) {
			Logger.error("ScheduleDao", "ScheduleDao getScheduleByGId error", e);
		}
		return agendaBeans;
	}

	/**
	 * <p>
	 * 根据主题id (subjectId) 获得主题日程列表
	 * </p>
	 * 
	 * @param confrenceId
	 * @param featureId
	 * @param date
	 * @return
	 */
	public List<AgendaBean> getAgendasByFeatureId(long confrenceId,
			long featureId, String date) {
		// Starts as an empty list, so a failed query returns an empty list rather than null.
		List<AgendaBean> agendaBeans = new ArrayList<AgendaBean>();
		// The conference and subject ids are inlined, while the date pattern is bound to the
		// single placeholder.
		String where = "cid=" + confrenceId + " and subjectId=" + featureId
				+ " and date like ? ";
		// Matches the date as a substring: an empty date gives "%%", which matches every non-null
		// date, and a null date becomes "%null%".
		String[] args = { "%" + date + "%" };
		String order = "date asc,begin_time asc,end_time";
		try {
			agendaBeans = super.queryList(AgendaBean.class, where, args, columns, null,
					order);
		} catch (Exception e) {
			Logger.error("ScheduleDao", "ScheduleDao getAgendasByFeaId error", e);
		}
		return agendaBeans;
	}

	/**
	 * <p>
	 * 日记通知的查询
	 * </p>
	 * 
	 * @param confrenceId
	 * @param from
	 * @param to
	 * @return
	 */
	public List<AgendaBean> getNotifySchedules(long confrenceId, String from,
			String to) {
		List<AgendaBean> agendaBeans = null;
		// Either bound missing returns null without querying.
		if (from == null || to == null)
			return agendaBeans;
		// Each bound must split on spaces into exactly two parts, a date part and a time part; any
		// other count returns null.
		String[] fromTs = from.split(" ");
		if (fromTs.length != 2)
			return agendaBeans;
		String fromDate = fromTs[0];
		String fromTime = fromTs[1];

		String[] toTs = to.split(" ");
		if (toTs.length != 2)
			return agendaBeans;
		String toDate = toTs[0];
		String toTime = toTs[1];

		// Only favorites of type 1 in this conference are considered, though the agenda's own cid
		// is not filtered.
		String where = "id in(select sourceid from TB_FAVORITES where cid="
				+ confrenceId + " and type=1) and date>=? and date<=?"
				+ " and begin_time>=? and begin_time<=?";
		// The order matches the four placeholders: date lower, date upper, time lower, time upper.
		String[] args = { fromDate, toDate, fromTime, toTime };

		String order = "date asc,begin_time asc,end_time";
		try {
			agendaBeans = queryList(AgendaBean.class, where, args, columns, null, order);
		} catch (Exception e) {
			Logger.error("ScheduleDao", "ScheduleDao getNotifySchedules error", e);
		}
		return agendaBeans;
	}

}
