/*
 * Reads booth image records from TB_BOOTHIMAGES. COLUMNS aliases the columns biid and confid to id
 * and cid, so results fill the bean fields of those names. toContentValues writes in the other
 * direction, from the bean's id and cid into biid and confid.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.BoothBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;

public class BoothDao extends BaseDao {
	private static String[] COLUMNS = new String[] { "biid as id ","confid as cid", "name",
			"url", "w", "h","level" ,"type" };

	public BoothDao(Context context) {
		super(context,"TB_BOOTHIMAGES");
	}

	@Override
	public String getTableName() {
		return "TB_BOOTHIMAGES";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName + " ( biid Integer PRIMARY KEY,"
				+ "confid Varchar(8) Not Null,name VARCHAR(60),"
				+ "url VARCHAR(100),w Integer,h Integer,level Integer ,type Integer)";
	}

	public static ContentValues toContentValues(BoothBean booth) {
		ContentValues values = new ContentValues();
		values.put("biid", booth.id);
		values.put("confid", booth.cid);
		values.put("name", booth.name);
		values.put("url", booth.url);
		values.put("w", booth.w);
		values.put("h", booth.h);
		values.put("level", booth.level);
		values.put("type", booth.type);

		return values;
	}

	public List<BoothBean> queryByCid(long cid) {
		List<BoothBean> items = null;
		// cid is bound as text because confid is a Varchar column; the second argument excludes
		// rows of type 1.
		String[] selectionArgs ={""+cid,"1"};
		
		// The ? placeholders keep the bound values out of the SQL text.
		String whereClause = "confid=? and type!=?";
		try {
			items = super.queryList(BoothBean.class,
					whereClause, selectionArgs, COLUMNS, null, " biid asc");
		} catch (Exception e) {
			Logger.error("BoothDao", "BoothDao getBoothByCid error", e);
		}
		return items;
	}

	public BoothBean queryById(long id) {
		// Returns null if the query throws, after logging the error.
		String whereClause = "biid=" + id;

		BoothBean booth = null;
		try {
			booth = super.queryOne(BoothBean.class,
					whereClause, null, COLUMNS, null);
		} catch (Exception e) {
			Logger.error("BoothDao", "BoothDao getBoothById error", e);
		}
		return booth;
	}
	/**
	 * Counts every type for the cid, including the type 1 rows that queryByCid leaves out; returns
	 * 0 on error.
	 */
	public long countByCid(long cid) {
		String[] selectionArgs ={""+cid};
		String whereClause = "confid=?";

		long count =0;
		try {
			count = super.count(whereClause, selectionArgs);
		} catch (Exception e) {
			Logger.error("BoothDao", "BoothDao queryCount error", e);
		}
		return count;
	}
}
