/*
 * Persists one conference as it arrives as a nested bean (its own row plus agendas, subjects,
 * speakers, guests, addresses, booths, services, contacts, Weibo accounts, exhibitors, HTML pages,
 * types, alerts, a WeChat entry and app resources) into local SQLite tables, and reads the
 * conference row back. saveFullConference is the entry point: it calls createTables, then either
 * runs deleteConference or writes the conference row and hands each non-empty child list to its
 * own save method. Most of those methods pass each item to saveRow, which picks delete or
 * update-or-insert from the item's status field. Failures along the way clear the shared succeeded
 * flag, which decides the 1/0 result, and on a first load the per-section counts are stored in the
 * "hyt" SharedPreferences.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import cn.ixlerix.android.hyt.bean.AddressBean;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.AlertMsgBean;
import cn.ixlerix.android.hyt.bean.AppResources;
import cn.ixlerix.android.hyt.bean.BoothBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.ContactInforBean;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.bean.HtmlBean;
import cn.ixlerix.android.hyt.bean.MeetServiceBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.bean.TypesBean;
import cn.ixlerix.android.hyt.bean.WeiXinBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.Logger;

import java.util.List;

/**
 * DAO bound to TB_CONFERENCE that also writes the child tables of a conference, each through the
 * SQLiteDatabase passed in, mostly the inherited writableDb.
 */
public class ConferenceDao extends BaseDao{
    protected Context context;

    /**
     * Select list for full conference reads: the aliases rename snake_case and notify* columns to
     * the ConferenceBean field names, so notifyBeginDate comes back as areaAlterBeginDate,
     * matching the names saveConference writes from.
     */
    private static String[] conferenceColumns = new String[]{"id", "title", "begin_time as beginTime",
            "end_time as endTime", "days", "logo", "weibo_topics as weiboTopics",
            "summary", "website", "weibo", "tele", "email","shareContent", "update_time as updateTime",
            "linkMe", "mapUrl",
            "notifyBeginDate as areaAlterBeginDate","notifyEndDate as areaAlterEndDate",
            "notifyBeginTime as areaAlterBeginTime","notifyEndTime as areaAlterEndTime",
            "locIntervalTime as areaAlterIntervalTime"};

    public ConferenceDao(Context context) {
        super(context, "TB_CONFERENCE");
        this.context = context;
    }

    /**
     * Status codes carried by incoming beans. saveRow only tests for statusDelete, so new and
     * update items take the same lookup-then-update-or-insert path; statusSkip is checked only for
     * the conference row itself.
     */
    int statusNew = 1, statusDelete = -1, statusUpdate = 2, statusSkip = 3;

    /**
     * Counts one success when num (rows changed, or an insert row id cast to int) is positive;
     * zero or -1 leaves count as is and clears succeeded. For example, count 3 with num 1 gives 4;
     * with num -1 it stays 3.
     */
    private int addCount(int num, int count) {
        if (num > 0) {
            count++;
        } else {
            succeeded = false;
        }
        return count;
    }

    /**
     * Saves the single WeChat entry keyed only by its id and returns 1 if saveRow reports a
     * change, else 0; the cid is stamped on the bean first so toContentValues writes it.
     */
    private int saveWeiXin(long cid, WeiXinBean weiXinBean,SQLiteDatabase wDb) {
        weiXinBean.cid = cid;
        int count = 0;
        int status = weiXinBean.status;
        long id = weiXinBean.id;
        String[] columns = {"id", "cid", "wxName", "wxNo"};
        ContentValues values = null;
        if (status != statusDelete) {
            values = WeiXinDao.toContentValues(weiXinBean);
        }
        if(saveRow("TB_WX","id=?",new String[]{id + ""},status,WeiXinBean.class,values,wDb,columns)) {
            count++;
        }
        // Only one row is handled here, so the total and the success count in the log are the same
        // variable.
        Logger.d("saveWx", "总共" + count + "条记录，操作成功数:" + count);
        return count;
    }
    /**
     * 保存通知信息
     */
    private int saveAlertMsgs(long cid, List<AlertMsgBean> list, SQLiteDatabase wDb) {
        int count = 0;
        /*init shared*/
        SharedPreferences sharedPreferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
        // The cached string holds alert keys in the form #cid_id#, defaulting to "#". Each alert
        // saved below has its key cut out, e.g. "#5_1##5_2#" after alert 1 of conference 5 becomes
        // "#5_2#".
        String key = sharedPreferences.getString("alert_msg_key", "#");
        for (AlertMsgBean alertMsgBean : list) {
            alertMsgBean.cid = cid;
            int status = alertMsgBean.status;
            long id = alertMsgBean.id;
            String[] columns2 = {"id", "cid", "dist", "content"};
            String where = "cid=? and id=?";
            String[] whereArgs = {cid + "", id + ""};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = AlertMsgDao.toContentValues(alertMsgBean);
                }
                if (saveRow("TB_ALERT", where, whereArgs, status, AlertMsgBean.class, values, wDb, columns2)) {
                    count++;
                }
            }

            /*更新缓存*/
            key = key.replace("#" + cid + "_" + id + "#", "");
        }
        Logger.d("saveAlertMsg", "总共" + list.size() + "条记录，操作成功数:" + count);
        /*更新缓存*/
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The trimmed key string is written back once, after the loop, so every alert in the list
        // is removed in one commit.
        editor.putString("alert_msg_key", key);
        editor.commit();
        return count;
    }

    /**
     * Saves type rows scoped by conference and dataType: the same id may exist under another cid
     * or dataType, so all three take part in the match and are stamped on each bean before
     * conversion.
     */
    int saveTypes(long cid, int dataType, List<TypesBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (TypesBean typesBean : list) {
            typesBean.cid = cid;
            typesBean.dataType = dataType;
            int status = typesBean.status;
            table = "TB_TYPES";
            where = "cid=? and id=? and dataType=?";
            // The argument order must follow the placeholders in where: cid, id, dataType.
            String[] whereArgs = {cid + "", typesBean.id + "", dataType + ""};
            columns = new String[]{"id", "cid", "name", "num", "dataType"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = TypesDao.toContentValues(typesBean);
                }
                if (saveRow(table, where, whereArgs, status, TypesBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveTypes", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Saves agenda items keyed by id, and here a delete also clears speakers linked by agendaId.
     * It does not use saveRow, so success is counted through addCount, which also clears succeeded
     * when nothing changed.
     */
    int saveSchedules(long cid, List<AgendaBean> scheduleBeans, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        ContentValues values = null;
        int count = 0;
        for (AgendaBean agendaBean : scheduleBeans) {
            int status = agendaBean.status;
            agendaBean.cid = cid;
            table = "TB_SCHEDULE";
            where = "id=?";
            String[] whereArgs = {agendaBean.id + ""};
            columns = new String[]{"id", "cid", "subjectId", "name"};
            synchronized (DB_LOCK) {
                if (status == statusDelete) {
                    // Speaker rows are removed before their agenda row, and the delete result is
                    // not counted; only the TB_SCHEDULE delete feeds the count.
                    wDb.delete("TB_SPEAKERS", "agendaId=?", whereArgs);
                    int num = wDb.delete(table, where, whereArgs);
                    count = addCount(num, count);
                } else {
                    values = ScheduleDao.toContentValues(agendaBean);
                    // Only an existence check: the few columns are enough to tell whether this id
                    // already has a row, which decides update versus insert.
                    AgendaBean temp = (AgendaBean) queryFromTable(AgendaBean.class, table, where, whereArgs, columns, null);
                    if (temp != null) {
                        int num = wDb.update(table, values, where, whereArgs);
                        count = addCount(num, count);
                    } else {
                        // insert returns the new row id or -1 on failure; the cast lets addCount
                        // treat -1 as a failure.
                        long num = wDb.insert(table, null, values);
                        count = addCount((int) num, count);
                    }
                }
            }
        }
        Logger.d("saveSchedules", "总共" + scheduleBeans.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Shared result flag read by saveFullConference; addCount, saveRow and saveConference set it
     * to false when an update or insert reports no change.
     */
    private boolean succeeded = true;

    /**
     * Returns 1 when every tracked write succeeded, 0 when any cleared succeeded, and -500 for a
     * null bean, an id below 1 or an exception. Child sections are written in a fixed order, and
     * on a first load (firstTag) their counts are saved to preferences under per-view keys.
     */
    public int saveFullConference(ConferenceBean conf) {
        // Ids start at 1, so 0 or a negative id is rejected before any table is touched.
        if (conf == null || conf.id < 1) {
            Logger.i("ConferenceDao", "ConferenceDao saveHoleConference error 会议数据有误：" + conf);
            return -500;
        }
    	// Runs before any write so that the child DAOs are built ahead of their tables being used.
    	createTables();
        try {
            int status = conf.status;
            // A bean with no status set (0) is treated as new and so gets saved.
            if (status == 0) {
                status = statusNew;
            }
            long id = conf.id;
            // A deleted conference removes its rows from every child table and then the conference
            // row; no child list in the bean is read.
            if (status == statusDelete) {
                synchronized (DB_LOCK) {
                    deleteConference(id + "");
                }
            } else {
                // The preferences editor exists only on a first load; every putInt below is also
                // guarded by firstTag, so the null editor is never used otherwise.
                boolean firstTag = conf.firstTag;
                SharedPreferences.Editor editor = null;
                if (firstTag) {
                    editor = context.getSharedPreferences("hyt", Context.MODE_PRIVATE).edit();
                }
                // With statusSkip the conference row is left as it is, but the child lists below
                // are still saved.
                if (status != statusSkip) {
                    saveConference(conf, writableDb);
                }
                int agendaCount = 0;
                int guestCount = 0;
                int confVenueCount = 0;
                int confServiceCount = 0;
                int weiboOffCount = 0;
                int exhibitorsCount = 0;
                int weiXinCount = 0;

                List<AgendaBean> agendaBeans = conf.agendaList;
                if (agendaBeans != null && agendaBeans.size() > 0) {
                    agendaCount = saveSchedules(id, agendaBeans, writableDb);
                }
                // Subjects are added to the agenda count, so one preference value covers both,
                // e.g. 4 agendas and 2 subjects store 6.
                List<SubjectBean> subjectBeans = conf.subjectList;
                if (subjectBeans != null && subjectBeans.size() > 0) {
                    // 专题数计入议程数
                    agendaCount += saveSubjects(id, subjectBeans, writableDb);
                }
                if (firstTag && agendaCount > 0) {
                    editor.putInt("dalroro.intent.action.agenda", agendaCount);
                    Logger.d("ConferenceDao", "ConferenceAgenda count=" + agendaCount);
                }
                // Speakers carry no conference id and are saved without one; their count is not
                // kept.
                List<SpeakerBean> agendaSpeakerBeans = conf.agendaSpeakerList;
                if (agendaSpeakerBeans != null && agendaSpeakerBeans.size() > 0) {
                    saveSpeakers(agendaSpeakerBeans, writableDb);
                }
                List<GuestBean> guestBeans = conf.guestList;
                if (guestBeans != null && guestBeans.size() > 0) {
                    guestCount = saveGuests(id, guestBeans, writableDb);
                }
                // Counts go to preferences only when positive, so a section with nothing saved
                // leaves any earlier value in place.
                if (firstTag && guestCount > 0) {
                    editor.putInt("cn.ixlerix.android.hyt.view.GuestListView", guestCount);
                    Logger.d("ConferenceDao", "GuestListView count=" + guestCount);
                }
                List<AddressBean> addrBeans = conf.addressList;
                if (addrBeans != null && addrBeans.size() > 0) {
                    saveAddresses(id, addrBeans, writableDb);
                }
                List<BoothBean> venueBeans = conf.venueList;
                if (venueBeans != null && venueBeans.size() > 0) {
                    confVenueCount = saveBooths(id, venueBeans, writableDb);
                }
                if (firstTag && confVenueCount > 0) {
                    editor.putInt("dalroro.intent.action.boothplan", confVenueCount);
                    Logger.d("ConferenceDao", "ConfGuideListView count=" + confVenueCount);
                }
                List<MeetServiceBean> confServiceBeans = conf.services;
                if (confServiceBeans != null && confServiceBeans.size() > 0) {
                    confServiceCount = saveServices(id, confServiceBeans, writableDb);
                }
                if (firstTag && confServiceCount > 0) {
                    editor.putInt("cn.ixlerix.android.hyt.view.ConfGuideListView", confServiceCount);
                    Logger.d("ConferenceDao", "ConfGuideListView count=" + confServiceCount);
                }
                List<ContactInforBean> contactInforBeans = conf.contactinfors;
                if (contactInforBeans != null && contactInforBeans.size() > 0) {
                    saveContactInfors(id, contactInforBeans, writableDb);
                }
                List<WeiboOfficBean> weiboOffecs = conf.weiboOffics;
                if (weiboOffecs != null && weiboOffecs.size() > 0) {
                    weiboOffCount = saveWeiboOfficials(id, weiboOffecs, writableDb);
                }
                if (firstTag && weiboOffCount > 0) {
                    editor.putInt("cn.ixlerix.android.hyt.view.WeiboWallActivity", weiboOffCount);
                    Logger.d("ConferenceDao", "WeiboWallActivity count=" + weiboOffCount);
                }
                List<ExhibitorsBean> exhibitors = conf.exhibitors;
                if (exhibitors != null && exhibitors.size() > 0) {
                    exhibitorsCount = saveExhibitors(id, exhibitors, writableDb);
                }
                if (firstTag && exhibitorsCount > 0) {
                    editor.putInt("cn.ixlerix.android.hyt.view.ExhibitorView", exhibitorsCount);
                    Logger.d("ConferenceDao", "ExhibitorView count=" + exhibitorsCount);
                }
                List<HtmlBean> htmlBeans = conf.htmlList;
                if (htmlBeans != null && htmlBeans.size() > 0) {
                    saveHtmls(id, htmlBeans, writableDb);
                }
                List<TypesBean> mifNetBeans = conf.typeList;
                if (mifNetBeans != null && mifNetBeans.size() > 0) {
                    // Types in this list are always stored under dataType 2, which is part of
                    // their match key in saveTypes.
                    int dataType = 2;
                    saveTypes(id, dataType, mifNetBeans, writableDb);
                }
                List<AlertMsgBean> alertMsgBeans = conf.alertMsgs;
                if (alertMsgBeans != null && alertMsgBeans.size() > 0) {
                    // Saving alerts also prunes their keys from the "alert_msg_key" preference.
                    saveAlertMsgs(id, alertMsgBeans, writableDb);
                }
                // The WeChat data is a single bean, not a list, so only a null check guards it.
                WeiXinBean weiXinBean = conf.wxList;
                if (weiXinBean != null) {
                    weiXinCount = saveWeiXin(id,weiXinBean,writableDb);
                }
                if (firstTag && weiXinCount > 0) {
                    editor.putInt("cn.ixlerix.android.hyt.view.WXInteractive", weiXinCount);
                    Logger.d("ConferenceDao", "WXInteractive count=" + weiXinCount);
                }

                // App resources are written by their own DAO instance, passing the conference id
                // as the owner.
                AppResources appResources = conf.appRes;
                if(appResources != null) {
                    AppResourcesDao appResourcesDao = new AppResourcesDao(context);
                    appResourcesDao.save(appResources,id);
                }

                // Committed once at the end, so a first load stores all section counts together;
                // after an exception no count is stored.
                if (editor != null) {
                    editor.commit();
                }
            }
            // succeeded holds only update and insert failures; a delete that removed no row does
            // not clear it.
            return (succeeded) ? 1 : 0;
        } catch (Exception e) {
        	Logger.e("ConferenceDao","saveHoleConference" ,e);
            return -500;
        }
    }

    /**
     * Saves speakers keyed only by id, with no conference scope; delete or update-or-insert goes
     * through saveRow.
     */
    int saveSpeakers(List<SpeakerBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (SpeakerBean speakerBean : list) {
            int status = speakerBean.status;
            table = "TB_SPEAKERS";
            long id = speakerBean.id;
            where = "id=?";
            columns = new String[]{"id", "agendaId", "gid"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = SpeakerDao.toContentValues(speakerBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, SpeakerBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveSpeakers", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Reads one conference with the full aliased column list; returns null when no row matches or
     * the query throws.
     */
    public ConferenceBean getConference(long id) {
        ConferenceBean conferenceBean;
        try {
            // The id is a long, so concatenating it yields a plain numeric condition with no
            // quoting needed.
            String where = "id=" + id;
            conferenceBean = (ConferenceBean) super.queryBean(ConferenceBean.class, where, null, conferenceColumns, null);
        } catch (Exception e) {
            Logger.e("ConferenceDao","ConferenceDao getConference error" ,e);
            conferenceBean = null;
        }
        return conferenceBean;
    }

    @Override
    public String getTableName() {
        // The same name is passed to the base constructor, so both name sources agree.
        return "TB_CONFERENCE";
    }

    /**
     * Removes a conference and its child rows in dependent order; all deletes run on writableDb
     * with conferenceId bound as a string.
     */
    public void deleteConference(String conferenceId) {
        String tableName = null;
        tableName = "TB_SPEAKERS";
        // Speakers hold no cid, so they are found through the guests of this conference; this must
        // run before TB_GUEST is cleared, or the subquery would match nothing.
        String sql = "gid in(select id from TB_GUEST where cid=?)";
        writableDb.delete(tableName, sql, new String[]{conferenceId});

        writableDb.delete("TB_SCHEDULE", "cid=?", new String[]{conferenceId});

        tableName = "TB_GUEST";
        writableDb.delete(tableName, "cid=?", new String[]{conferenceId});

        tableName = "TB_SUBJECT";
        writableDb.delete(tableName, "cid=?", new String[]{conferenceId});

        writableDb.delete("TB_ADDRESS", "cid=?", new String[]{conferenceId});
        // The booth table names its conference column confid rather than cid.
        writableDb.delete("TB_BOOTHIMAGES", "confid=?", new String[]{conferenceId});
        writableDb.delete("TB_MEETSERVICE", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_WEIBOOFFIC", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_CONTACTINFOR", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_EXHIBITORS", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_HTML", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_TYPES", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_ALERT", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_WX", "cid=?", new String[]{conferenceId});
        writableDb.delete("TB_APPRES","cid=?", new String[]{conferenceId});
        // The conference row goes last, after every table that refers to it.
        writableDb.delete("TB_CONFERENCE", "id=?", new String[]{conferenceId});
    }

    /**
     * Writes the conference row, updating when a row with this id exists and inserting otherwise.
     * Update failures go through addCount and insert failures clear succeeded directly, so the
     * boolean result is always true and callers must read succeeded instead.
     */
    public boolean saveConference(ConferenceBean conferenceBean, SQLiteDatabase wDb) {
        ContentValues values = new ContentValues();

        values.put("id", conferenceBean.id);
        values.put("title", conferenceBean.title);
        values.put("begin_time", conferenceBean.beginTime);
        values.put("end_time", conferenceBean.endTime);
        values.put("days", conferenceBean.days);
        values.put("weibo_topics", conferenceBean.weiboTopics);
        values.put("logo", conferenceBean.logo);
        values.put("summary", conferenceBean.summary);
        values.put("website", conferenceBean.website);
        values.put("weibo", conferenceBean.weibo);
        values.put("tele", conferenceBean.tele);
        values.put("email", conferenceBean.email);
        values.put("shareContent",conferenceBean.shareContent);
        // Taken from the getter rather than the field, unlike every other value here.
        values.put("update_time", conferenceBean.getUpdateTime());
        values.put("linkMe", conferenceBean.linkMe);
        values.put("mapUrl", conferenceBean.mapUrl);

        // The bean's areaAlter* fields are stored in the notify* columns; the aliases in
        // conferenceColumns map them back on read.
        values.put("notifyBeginDate", conferenceBean.areaAlterBeginDate);
        values.put("notifyEndDate", conferenceBean.areaAlterEndDate);
        values.put("notifyBeginTime", conferenceBean.areaAlterBeginTime);
        values.put("notifyEndTime", conferenceBean.areaAlterEndTime);
        int areaAlterIntervalTime = conferenceBean.areaAlterIntervalTime;
        // Intervals under 10 fall back to 600, e.g. 0 or 5 becomes 600, while 10 or more is kept.
        if (areaAlterIntervalTime < 10) {
            areaAlterIntervalTime = 600; // 间隔过小时使用默认值
        }
        values.put("locIntervalTime", areaAlterIntervalTime);

        String[] columns = {"id", "title"};
        String where = "id=?";
        String[] whereArgs = {conferenceBean.id + ""};
        // Looks in TB_CONFERENCE only to learn whether this id exists; two columns are enough for
        // that.
        ConferenceBean temp = (ConferenceBean) queryBean(ConferenceBean.class, where, whereArgs, columns, null);

        if (temp != null) {
            int i = wDb.update("TB_CONFERENCE", values, "id=?", new String[]{conferenceBean.id + ""});
            // Passed 0 so the count is ignored; the call only clears succeeded when the update
            // changed no row.
            addCount(i, 0);
        } else {
            long l = wDb.insert("TB_CONFERENCE", null, values);
            // insert returns -1 on failure; any row id 0 or above counts as success.
            if (l < 0) {
                succeeded = false;
            }
        }
        return true;
    }

    <T> boolean saveRow(String table, String where, String[] whereArgs, int status, Class<T> clazz, ContentValues values, SQLiteDatabase wDb, String[] columns) {
        // Returns true if a delete or update changed at least one row or an insert was made; num
        // stays 0 on the insert path, and flag records that the insert ran.
        int num = 0;
        boolean flag = false;
        // For deletes values is not used, which is why callers leave it null for statusDelete.
        if (status == statusDelete) {
            num = wDb.delete(table, where, whereArgs);
        } else {
            // Looks up the matching row with the caller's where and columns; a non-null result
            // means the row exists and is updated, otherwise it is inserted.
            T t = queryFromTable(clazz, table, where, whereArgs, columns, null);
            if (t != null) {
                num = wDb.update(table, values, where, whereArgs);
                // An update that matched a row but changed none clears succeeded; a delete of a
                // missing row only returns false.
                if (num < 1) {
                    succeeded = false;
                }
            } else {
                // The insert result is not checked, so the row counts as saved whatever insert
                // returns.
                wDb.insert(table, null, values);
                flag = true;
            }
        }
        // E.g. deleting two matching rows gives num 2 and true; deleting none gives num 0 and
        // false.
        if (num >= 1 || flag) {
            return true;
        }
        return false;
    }

    /**
     * Saves guests keyed by id, stamping the conference id so it is written with each row; deletes
     * also go through saveRow.
     */
    int saveGuests(long cid, List<GuestBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null, whereArgs = null;
        int count = 0;
        for (GuestBean guestBean : list) {
            guestBean.cid = cid;
            int status = guestBean.status;
            long id = guestBean.id;
            table = "TB_GUEST";
            where = "id=?";
            whereArgs = new String[]{id + ""};
            columns = new String[]{"id", "cid", "name"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = GuestDao.toContentValues(guestBean);
                }
                if (saveRow(table, where, whereArgs, status, GuestBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveGuest", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * 获取会议的提醒起止日期、时间及定位间隔
     */
    public ConferenceBean getConferenceNotifyInfo(long conferenceId) {
        // Stays null when nothing matches or the query throws, so callers must handle null.
        ConferenceBean result = null;
        try {
            Class<?> clazz = ConferenceBean.class;
            // Reads only the reminder window and location interval, aliased to the bean's
            // areaAlter* fields.
            String[] columns = new String[]{"notifyBeginDate as areaAlterBeginDate", "notifyEndDate as areaAlterEndDate",
                    "notifyBeginTime as areaAlterBeginTime", "notifyEndTime as areaAlterEndTime", "locIntervalTime as areaAlterIntervalTime"};
            // Built by concatenation like getConference; the long id keeps it numeric.
            String where = "id=" + conferenceId;
            result = (ConferenceBean) super.queryBean(clazz, where, null, columns, null);
        } catch (Exception e) {
        	Logger.e("ConferenceDao","queryConferenceNotifyInfo error" ,e);
        }
        return result;
    }

    @Override
    public String getCreateTableSql() {
        // Column names here are the ones saveConference writes and the aliases read; last_time
        // exists in the table but is never written by this class.
        String sql = " CREATE TABLE IF NOT EXISTS " + tableName
                + " (id Integer PRIMARY KEY ," + "title VARCHAR(100)," + "begin_time VARCHAR(20)," + "end_time VARCHAR(20)," + "days INTEGER ," + "weibo_topics VARCHAR(100)," + "logo VARCHAR(100),"
                + "summary VARCHAR(300)," + "website VARCHAR(100)," + "weibo VARCHAR(150)," + "tele VARCHAR(300)," + "email VARCHAR(100),"+ "shareContent varchar(300) ,"+"update_time VARCHAR(20),"
                + "last_time VARCHAR(20)," + "linkMe text," + "mapUrl VARCHAR(300),"
                + "notifyBeginDate VARCHAR(10),"+"notifyEndDate VARCHAR(10),"+"notifyBeginTime VARCHAR(10),"+"notifyEndTime VARCHAR(10),"+"locIntervalTime Integer)";
        return sql;
    }

    /**
     * Saves subjects keyed by id, after deriving a date-only beginDate from the full beginTime.
     */
    int saveSubjects(long cid, List<SubjectBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (SubjectBean subjectBean : list) {
            subjectBean.cid = cid;
            // Reformats from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", dropping the time of day; the
            // result is stored through toContentValues.
            subjectBean.beginDate = DateUtils.convertFormat(subjectBean.beginTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

            int status = subjectBean.status;
            table = "TB_SUBJECT";
            long id = subjectBean.id;
            where = "id=?";
            columns = new String[]{"id", "cid", "name"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = SubjectDao.toContentValues(subjectBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, SubjectBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveSubjects", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Saves addresses keyed by id with the conference id stamped on each; counts only rows saveRow
     * reports changed.
     */
    int saveAddresses(long cid, List<AddressBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (AddressBean addressBean : list) {
            addressBean.cid = cid;
            int status = addressBean.status;
            table = "TB_ADDRESS";
            long id = addressBean.id;
            where = "id=?";
            columns = new String[]{"id", "cid", "city"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = AddressDao.toContentValues(addressBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, AddressBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveAddresses", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * 创建会议数据下载相关的DB
     */
    public void createTables() {
        // Builds each child DAO with the same context and logs its create-table statement, in the
        // same order the saves use, followed by the favourites table.
        BaseDao baseDao = null;
        String sql = null;

        // The variable is reused for every DAO; only the logged SQL is read from each.
        baseDao = new ScheduleDao(context);
        sql = baseDao.getCreateTableSql();
        Logger.i("table sql:" + sql);

        baseDao = new SubjectDao(context);
        sql = baseDao.getCreateTableSql();
        Logger.i("table sql:" + sql);

        baseDao = new SpeakerDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new GuestDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new AddressDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new BoothDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new MeetServiceDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new ContactInforDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new WeiboOfficDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new ExhibitorsDao(context);
        sql = baseDao.getCreateTableSql();
        Logger.i("table sql:" + sql);

        baseDao = new HtmlDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new TypesDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new AlertMsgDao(context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        baseDao = new WeiXinDao(this.context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        /*app res*/
        baseDao = new AppResourcesDao(this.context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);

        /*收藏表*/
        baseDao = new FavoritesDao(this.context);
        sql = baseDao.getCreateTableSql();

        Logger.i("table sql:" + sql);
    }

    /**
     * Saves booth images; this table keys on biid and links to the conference by confid.
     */
    int saveBooths(long cid, List<BoothBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (BoothBean boothBean : list) {
            boothBean.cid = cid;
            int status = boothBean.status;
            table = "TB_BOOTHIMAGES";
            long id = boothBean.id;
            where = "biid=?";
            // Aliases map the table's own column names back to the BoothBean fields id and cid, so
            // the existence check can build a bean.
            columns = new String[]{"biid as id", "confid as cid", "name"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = BoothDao.toContentValues(boothBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, BoothBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveBooths", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /*
    * 按更新时间取最新的会议
	*/
    public ConferenceBean getLatestConference() {
        // Returns the conference with the greatest update_time, or null if none exist or the query
        // fails.
        ConferenceBean conferenceBean = null;
        try {
            // update_time is a VARCHAR column, so the descending order compares strings as text.
            List<ConferenceBean> list =
                    super.queryList(ConferenceBean.class, null, null, conferenceColumns,
                            null, "update_time desc");
            if (list != null && list.size() > 0) {
                conferenceBean = list.get(0);
            }
        } catch (Exception e) {
        	Logger.e("ConferenceDao","ConferenceDao getConference error" ,e);
        }
        return conferenceBean;
    }

    /**
     * Saves services matched by both id and cid. Unlike saveRow, a delete or insert always adds
     * one to the count whatever the database returns; only an update goes through addCount.
     */
    int saveServices(long cid, List<MeetServiceBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        ContentValues values = null;
        for (MeetServiceBean meetServiceBean : list) {
            meetServiceBean.cid = cid;
            int status = meetServiceBean.status;
            table = "TB_MEETSERVICE";
            long id = meetServiceBean.id;
            where = "id=? and cid=?";
            columns = new String[]{"id", "cid", "title"};
            synchronized (DB_LOCK) {
                // The same id and cid pair is bound for delete, lookup and update, in placeholder
                // order id then cid.
                if (status == statusDelete) {
                    wDb.delete(table, where, new String[]{id + "", cid + ""});
                    count++;
                } else {
                    values = MeetServiceDao.toContentValues(meetServiceBean);
                    MeetServiceBean temp = (MeetServiceBean) queryFromTable(MeetServiceBean.class, table, where, new String[]{id + "", cid + ""}, columns, null);
                    if (temp != null) {
                        // The id of the existing row is written back, so the id column keeps the
                        // value found by the lookup.
                        values.put("id", temp.id);
                        int num = wDb.update(table, values, where, new String[]{id + "", cid + ""});
                        count = addCount(num, count);
                    } else {
                        wDb.insert(table, null, values);
                        count++;
                    }
                }
            }
        }
        Logger.d("saveServices", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /*
    * 按更新时间取最新的会议（概要字段）
	*/
    public ConferenceBean getLatestConferenceSummary() {
        // Reads the newest conference by update_time with a shorter column set: it adds last_time
        // as lastTime and leaves out the link, map and notify columns.
        ConferenceBean result = null;
        try {
            String[] columns = new String[]{"id", "title", "begin_time as beginTime",
                    "end_time as endTime", "days", "logo",
                    "weibo_topics as weiboTopics", "summary", "website",
                    "weibo", "tele", "email", "shareContent", "update_time as updateTime",
                    "last_time as lastTime"};

            List<ConferenceBean> list = super.queryList(ConferenceBean.class, null, null, columns, null, "update_time desc");
            if (list != null && list.size() > 0) {
                result = list.get(0);
            }
        } catch (Exception e) {
        	Logger.e("ConferenceDao","ConferenceDao getLastestConference error" ,e);
        }
        return result;
    }

    /**
     * Saves contact entries keyed by id with the conference id stamped on each before conversion.
     */
    int saveContactInfors(long cid, List<ContactInforBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;

        for (ContactInforBean contactInforBean : list) {
            contactInforBean.cid = cid;
            int status = contactInforBean.status;
            table = "TB_CONTACTINFOR";
            long id = contactInforBean.id;
            where = "id=?";
            columns = new String[]{"id", "cid", "name", "phone"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = ContactInforDao.toContentValues(contactInforBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, ContactInforBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveContactInfor", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Saves official Weibo accounts keyed by id; the returned count is what saveFullConference
     * stores for the Weibo wall on a first load.
     */
    int saveWeiboOfficials(long cid, List<WeiboOfficBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (WeiboOfficBean weiboOfficBean : list) {
            weiboOfficBean.cid = cid;
            int status = weiboOfficBean.status;
            table = "TB_WEIBOOFFIC";
            long id = weiboOfficBean.id;
            where = "id=?";
            // These columns only serve the existence check; what is written comes from
            // WeiboOfficDao.toContentValues.
            columns = new String[]{"id", "cid", "screenName", "uid", "location", "avator",
                    "type", "num"};

            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = WeiboOfficDao.toContentValues(weiboOfficBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, WeiboOfficBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveWeiboOffecs", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Saves exhibitors keyed by id; the count feeds the exhibitor entry in preferences on a first
     * load.
     */
    int saveExhibitors(long cid, List<ExhibitorsBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null;
        int count = 0;
        for (ExhibitorsBean exhibitorsBean : list) {
            exhibitorsBean.cid = cid;
            int status = exhibitorsBean.status;
            table = "TB_EXHIBITORS";
            long id = exhibitorsBean.id;
            where = "id=?";
            // The column pinyin is read back under the alias pingyin, the field name the query
            // result uses.
            columns = new String[]{"id", "cid", "name", "boothSN", "pinyin as pingyin", "seq", "logo"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = ExhibitorsDao.toContentValues(exhibitorsBean);
                }
                if (saveRow(table, where, new String[]{id + ""}, status, ExhibitorsBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveExibitors", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }

    /**
     * Saves HTML pages matched by name rather than id, so an incoming page replaces any stored
     * page of the same name, whatever its conference.
     */
    int saveHtmls(long cid, List<HtmlBean> list, SQLiteDatabase wDb) {
        String table = null, where = null;
        String[] columns = null, whereArgs = null;
        int count = 0;
        for (HtmlBean htmlBean : list) {
            htmlBean.cid = cid;
            int status = htmlBean.status;
            table = "TB_HTML";
            where = "name=?";
            // A null name is matched as the empty string, so all nameless pages map to one key.
            whereArgs = new String[]{htmlBean.name == null ? "" : htmlBean.name};
            columns = new String[]{"id", "cid", "name", "html"};
            synchronized (DB_LOCK) {
                ContentValues values = null;
                if (status != statusDelete) {
                    values = HtmlDao.toContentValues(htmlBean);
                }
                if (saveRow(table, where, whereArgs, status, HtmlBean.class, values, wDb, columns)) {
                    count++;
                }
            }
        }
        Logger.d("saveHtml", "总共" + list.size() + "条记录，操作成功数:" + count);
        return count;
    }
}
