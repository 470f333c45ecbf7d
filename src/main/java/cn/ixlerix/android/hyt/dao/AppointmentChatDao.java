/*
 * Stores chat messages in TB_CHAT and reads them page by page. saveChats upserts each message by
 * id: it looks the id up first and passes existing ones to updateChat. Once the table holds more
 * than 300 rows, it trims them so 270 remain. queryChat filters on toUid, sorts by id ascending
 * and reports its outcome through the PageModel's page index: 1 with data, 0 with none, -500 on
 * error.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.AppointmentChatBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;

import java.util.List;

public class AppointmentChatDao extends BaseDao {
	static final String[] COLUMNS = new String[] { "id","fromUid","toUid", "content",
			"createDate", "updateTime" ,};
	public AppointmentChatDao(Context context) {
		super(context);
	}
	
	/**
	 * 
	 * 保存对话
	 * 记录已存在则执行更新数据操作，否则执行插入数据操作<br>
	 * 
	 * 
	 * 
	 * @param items
	 */
	public int saveChats(final List<AppointmentChatBean> items) {
		// 1 when every message was stored and the trim ran, 0 if anything threw. Messages saved
		// before the failure stay saved.
		int code = 0;
		try {
			for (AppointmentChatBean message : items) {
				AppointmentChatBean itemTemp = super.queryOne(
						AppointmentChatBean.class, "id=" + message.id, null,
						COLUMNS, null);
				if (itemTemp != null) {
					updateChat(message);
				} else {
					ContentValues values = toContentValues(message);
					super.insert(values);
				}
			}

			/*
			 * 如果数据库中数据量大于300条, 则保留最新的270条, 删除其余旧数据
			 * */
			final long countTotal = this.count();
			if (countTotal > 300) {
				// Example: 310 rows gives deleteCount 40 and "limit 270,40", which skips the
				// newest 270 ids and deletes the 40 oldest.
				final long deleteCount = countTotal - 270;
				final String whereClause = "id in (select id from " + this.tableName
						+ "  order by id desc limit " + (countTotal - deleteCount)
						+ "," + deleteCount + ")";
				super.delete(whereClause, null);
			}
			code = 1;
		} catch (Exception e) {
			code = 0;
			Logger.error(
					"AppointmentChatDao",
					"update chat is error ", e);
		}
		return code;
	}
	/**
	 * Fills the six COLUMNS; updateTime comes from the bean's getter rather than a field.
	 */
	public ContentValues toContentValues(AppointmentChatBean appointment) {
		ContentValues values = new ContentValues();
		values.put("id", appointment.id);
		values.put("fromUid", appointment.fromUid);
		values.put("toUid", appointment.toUid);
		values.put("content", appointment.content);
		values.put("createDate", appointment.createDate);
		values.put("updateTime", appointment.getUpdateTime());
		return values;
	}
	public PageModel<AppointmentChatBean> queryChat(long cid,long toUid,int page,int pageSize) {

		// Values of zero or less fall back to the first page and a page size of 20.
		if (page <= 0) {
			page = 1;
		}
		if (pageSize <= 0) {
			pageSize = 20;
		}

		String whereClause ="toUid="+toUid;
		String orderBy = "id asc";
		Logger.debug("AppointmentChatDao","queryChat order by: " + orderBy + " whereClause=" + whereClause);
		PageModel<AppointmentChatBean> returnPageModel = new PageModel<AppointmentChatBean>(
				false, pageSize, page);
		try {
			// This counts the rows matching whereClause. That total feeds both the empty check and
			// hasMore.
			final long recordCount = this.count(whereClause, null);
			if (recordCount > 0) {
				List<AppointmentChatBean> items = super.queryPage(
						AppointmentChatBean.class,
						whereClause, null, COLUMNS, null, null, " " + orderBy + " ", page,
						pageSize);
				if (items != null && items.size() > 0) {
					Logger.verbose("AppointmentChatDao", " queryChat result="+items.toString());
					// The page index acts as a status code here, so it is 1 for any page that
					// returned items, not the requested page number.
					returnPageModel.setPageIndex(1);
					returnPageModel.setEnabled(true);
					returnPageModel.setItems(items);
					returnPageModel.setTotalCount(recordCount);
					// More pages exist only if this page is full and rows remain beyond it.
					// Example: pageSize 20, page 2 and 45 rows gives 45 > 40, so hasMore is true.
					if (items.size() == pageSize && recordCount > page* pageSize) {
						returnPageModel.setHasMore(true);
					}
				} else {
					returnPageModel.setPageIndex(0);
					returnPageModel.setEnabled(true);
				}
			} else {
				returnPageModel.setPageIndex(0);
				returnPageModel.setEnabled(true);
			}
		} catch (Exception e) {
			returnPageModel.setPageIndex(-500);
			returnPageModel.setEnabled(true);
		}
		
		return returnPageModel;
	}
	@Override
	public String getTableName() {
		return "TB_CHAT";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id Integer ,cid Integer,fromUid Integer,toUid Integer,"
				+ "content VARCHAR(100),createDate VARCHAR(20),"
				+ "updateTime Integer)";
	}
	
	public boolean updateChat(AppointmentChatBean message) {
		boolean success = false;
		try {
			String whereClause = "id=" + message.id ;
			success = super.update(
					toContentValues(message),
					whereClause, null);
		} catch (Exception e) {
			Logger.error("AppointmentChatDao", "updateImage error", e);
		}
		return success;
	}
	/**
	 * Counts every row of the table and returns 0 if the count throws.
	 */
	public long count() {
		long count = 0;
		try {
			count = this.count("1=1", null);
		} catch (Exception e) {
			Logger.error("AppointmentChatDao", " queryCount erro", e);
		}
		return count;
	}


}
