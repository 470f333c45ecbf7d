/*
 * Keeps named HTML pages per cid in TB_HTML. getHtml reads one page by cid and name, and
 * toContentValues maps a bean to the four stored columns.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.HtmlBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

public class HtmlDao extends BaseDao {
	private String[] columns={"id","cid","name","html"};

	public HtmlDao(Context context) {
		super(context,"TB_HTML");
	}

	@Override
	public String getCreateTableSql() {
		// name is UNIQUE across the whole table, not per cid, so two cids cannot store a page
		// under the same name.
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id  INTEGER PRIMARY KEY,cid INTEGER,name VARCHAR(200) UNIQUE ,html text)";
	}

	public HtmlBean getHtml(long cid,String name) {

		HtmlBean bean = null;
		// name is bound as an argument, while the numeric cid is concatenated into the clause.
		String whereClause = "cid=" + cid+" and name=?";
		try {
			bean=query(HtmlBean.class, whereClause, new String[] { name }, columns, null);
		} catch (Exception e) {
			Logger.error("HtmlDao", "getHtml error", e);
		}
		return bean;
	}

	@Override
	public String getTableName() {
		return "TB_HTML";
	}
	public static ContentValues toContentValues(HtmlBean bean){
		ContentValues values=new ContentValues();
		values.put("id", bean.id);
		values.put("cid", bean.cid);
		values.put("name", bean.name);
		values.put("html", bean.html);
		return values;
	}

}
