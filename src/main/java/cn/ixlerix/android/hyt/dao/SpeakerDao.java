/*
 * Stores speakers in TB_SPEAKERS and reads the ones attached to an agenda entry as SpeakerBean
 * objects. toContentValues builds a row whose keys equal the bean's field names, and
 * getSpeakersByAgendaId reads rows back in num order through BaseDao.queryList.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 演讲者信息
 * </p>
 */
public class SpeakerDao extends BaseDao {

	/**
	 * Each bean field is written under a column of the same name, including agendaId, which links
	 * the speaker to a TB_SCHEDULE id.
	 */
	public static ContentValues toContentValues(SpeakerBean entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("agendaId", entity.agendaId);
		values.put("gid", entity.gid);
		values.put("mode", entity.mode);
		values.put("num", entity.num);
		values.put("name", entity.name);
		values.put("avator", entity.avator);
		values.put("note", entity.note);
		values.put("role", entity.role);
		return values;
	}

	@Override
	public String getTableName() {
		return "TB_SPEAKERS";
	}

	@Override
	public String getCreateTableSql() {
		// gid is the column ScheduleDao.getSchedulesBySpeakerGroup searches to find a speaker
		// group's agendas.
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (id Integer PRIMARY KEY,agendaId Integer,gid Integer,mode VARCHAR(30),num Integer,name Varchar(30),avator Varchar(100),note Varchar(500),role Integer )";
	}

	public SpeakerDao(Context context) {
		super(context, "TB_SPEAKERS");
	}

	/**
	 * No aliases are needed because the column names already match the SpeakerBean fields.
	 */
	private static String[] columns = { "id", "name", "agendaId", "gid",
			"mode", "num", "avator", "note", "role" };

	/**
	 * <p>
	 * 根据agendaId获得speakers
	 * </p>
	 * 
	 * @param agendaId
	 * @return
	 */
	public List<SpeakerBean> getSpeakersByAgendaId(long agendaId) {
		// Empty by default, so an error returns an empty list.
		List<SpeakerBean> speakers = new ArrayList<SpeakerBean>();
		String where = "agendaId =" + agendaId;
		// Speakers come back in ascending num order.
		String order = " num asc";
		try {
			speakers = super.queryList(SpeakerBean.class, where, null, columns, null,
					order);
		} catch (Exception e) {
			Logger.error("SpeakersDao", "SpeakersDao getSpeakerByAid error", e);
		}
		return speakers;
	}

}
