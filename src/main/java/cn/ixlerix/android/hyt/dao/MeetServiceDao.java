/*
 * Stores per-cid service pages in TB_MEETSERVICE, each with a title, an HTML body and a num used
 * for ordering. getMeetServices lists the pages of a cid, and toContentValues maps a bean to the
 * five stored columns.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.MeetServiceBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeetServiceDao extends BaseDao {

	private static String[] columns=new String[]{"id","cid","title","html","num"};

	public MeetServiceDao(Context context) {
		super(context,"TB_MEETSERVICE");
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ " (id Integer PRIMARY KEY,cid Integer,title VARCHAR(60),html Text,num Integer)";
	}

	@Override
	public String getTableName() {
		return "TB_MEETSERVICE";
	}
	public static ContentValues toContentValues(MeetServiceBean bean){
		ContentValues values=new ContentValues();
		values.put("id", bean.id);
		values.put("cid", bean.cid);
		values.put("title", bean.title);
		values.put("html", bean.html);
		values.put("num", bean.num);
		return values;
	}

	public List<MeetServiceBean> getMeetServices(long cid) {
		// If the query throws, this empty starting list is returned, not null.
		List<MeetServiceBean> gBeans = new ArrayList<MeetServiceBean>();
		// The group by text rides inside the where clause. It folds rows with the same title into
		// one result before they are ordered by num ascending.
		String whereClause = "cid=" + cid + " group by title";
		try {
			gBeans = super.query(MeetServiceBean.class, whereClause,null, columns, null,"num asc");
		} catch (Exception e) {
			Logger.error("MeetServiceDao","MeetServiceDao getMeetServiceByGId error", e);
		}
		return gBeans;
	}

}
