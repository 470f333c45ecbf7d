/*
 * Declares the TB_TYPES table and how a TypesBean is written to it; this class defines no query
 * methods of its own.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.TypesBean;
import cn.ixlerix.android.hyt.db.BaseDao;

public class TypesDao extends BaseDao {

	int typeOne = 1;
	int typeMinusOne = -1;
	int typeTwo = 2;

	/**
	 * Each TypesBean field is written under a column of the same name.
	 */
	public static ContentValues toContentValues(TypesBean entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("cid", entity.cid);
		values.put("name", entity.name);
		values.put("num", entity.num);
		values.put("dataType", entity.dataType);
		return values;
	}

	@Override
	public String getTableName() {
		return "TB_TYPES";
	}

	public TypesDao(Context context) {
		super(context, "TB_TYPES");
	}

	@Override
	public String getCreateTableSql() {
		// id is the primary key, so inserting a second row with the same id fails.
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "(id  INTEGER PRIMARY KEY,cid INTEGER,name VARCHAR(200) ,num INTEGER,dataType INTEGER)";
	}

	private static final String[] columns = { "id", "cid", "name", "num",
			"dataType" };
}
