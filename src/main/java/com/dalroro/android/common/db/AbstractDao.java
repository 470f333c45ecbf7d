/*
 * Subclasses supply the open helper and, when no name was given, the table. Every read funnels
 * into select, which runs one query on the readable database and turns each cursor row into a new
 * result object through toBean and findField. The many query names differ only in the table,
 * grouping, order and row range they pass. Any exception, from SQLite or from reflection, is
 * rethrown as DbException naming the operation, table and where clause.
 */
package com.dalroro.android.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalroro.android.common.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

/**
 * SQLite base of the app's DAOs. Rows are read into beans by reflection: each result column fills
 * the field of the same name (use "column as field" to rename), or the name fieldMap maps it to.
 * A String result class takes the first column. Failures are thrown as DbException.
 */
public abstract class AbstractDao {
	private final Context context;
	/**
	 * May be null; getTableName() is used then.
	 */
	private final String tableName;

	public AbstractDao(Context context, String tableName) {
		this.context = context;
		this.tableName = tableName;
	}

	/**
	 * Called anew for every operation, with the DAO's context.
	 */
	public abstract SQLiteOpenHelper getOpenHelper(Context context);

	public abstract String getTableName();

	/**
	 * Resolved on each call, so getTableName is consulted every time no name was given.
	 */
	private String table() {
		return tableName != null ? tableName : getTableName();
	}

	/**
	 * First matching row, or null.
	 */
	public <T> T query(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap) {
		return queryFromTable(cls, table(), where, whereArgs, columns, fieldMap);
	}

	public <T> T queryOne(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap) {
		return query(cls, where, whereArgs, columns, fieldMap);
	}

	public <T> T queryBean(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap) {
		return query(cls, where, whereArgs, columns, fieldMap);
	}

	public <T> T queryFromTable(Class<T> cls, String table, String where, String[] whereArgs, String[] columns,
			Map fieldMap) {
		// The limit "1" makes SQLite return at most one row, so only that row is mapped.
		ArrayList<T> list = select(cls, table, where, whereArgs, columns, fieldMap, null, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> ArrayList<T> query(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap,
			String orderBy) {
		return select(cls, table(), where, whereArgs, columns, fieldMap, null, orderBy, null);
	}

	public <T> ArrayList<T> queryList(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap,
			String orderBy) {
		return query(cls, where, whereArgs, columns, fieldMap, orderBy);
	}

	/**
	 * A limit of 0 or less reads every row.
	 */
	public <T> ArrayList<T> query(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap,
			String groupBy, String orderBy, int offset, int limit) {
		// SQLite reads "offset,count" as LIMIT: offset 20 and limit 10 give "20,10", which is rows
		// 21 to 30.
		String range = limit > 0 ? offset + "," + limit : null;
		return select(cls, table(), where, whereArgs, columns, fieldMap, groupBy, orderBy, range);
	}

	public <T> ArrayList<T> queryGroupedList(Class<T> cls, String where, String[] whereArgs, String[] columns,
			Map fieldMap, String groupBy, String orderBy, int offset, int limit) {
		return query(cls, where, whereArgs, columns, fieldMap, groupBy, orderBy, offset, limit);
	}

	/**
	 * page counts from 1.
	 */
	public <T> ArrayList<T> queryPage(Class<T> cls, String where, String[] whereArgs, String[] columns, Map fieldMap,
			String groupBy, String orderBy, int page, int pageSize) {
		// Page 3 of size 10 gives offset 20 and limit 10; a pageSize of 0 gives limit 0 and so
		// every row.
		return query(cls, where, whereArgs, columns, fieldMap, groupBy, orderBy, (page - 1) * pageSize, pageSize);
	}

	public long count(String where, String[] whereArgs) {
		try {
			return DatabaseUtils.queryNumEntries(getOpenHelper(context).getReadableDatabase(), table(), where,
					whereArgs);
		} catch (Exception e) {
			throw new DbException("count " + table() + " where " + where, e);
		}
	}

	public boolean insert(ContentValues values) {
		try {
			// insert returns -1 instead of throwing for a row it could not add, giving false.
			return getOpenHelper(context).getWritableDatabase().insert(table(), null, values) != -1;
		} catch (Exception e) {
			throw new DbException("insert into " + table(), e);
		}
	}

	/**
	 * True when at least one row changed.
	 */
	public boolean update(ContentValues values, String where, String[] whereArgs) {
		try {
			// update reports the number of rows changed, so no matching row means false.
			return getOpenHelper(context).getWritableDatabase().update(table(), values, where, whereArgs) > 0;
		} catch (Exception e) {
			throw new DbException("update " + table() + " where " + where, e);
		}
	}

	/**
	 * True when at least one row was removed.
	 */
	public boolean delete(String where, String[] whereArgs) {
		try {
			return getOpenHelper(context).getWritableDatabase().delete(table(), where, whereArgs) > 0;
		} catch (Exception e) {
			throw new DbException("delete from " + table() + " where " + where, e);
		}
	}

	/**
	 * having is always null; limit is the raw LIMIT text the callers built.
	 */
	private <T> ArrayList<T> select(Class<T> cls, String table, String where, String[] whereArgs, String[] columns,
			Map fieldMap, String groupBy, String orderBy, String limit) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = getOpenHelper(context).getReadableDatabase().query(table, columns, where, whereArgs, groupBy,
					null, orderBy, limit);
			while (cursor.moveToNext()) {
				// A row that fails to map aborts the whole read, and the rows already mapped are
				// discarded with the list.
				list.add(toBean(cls, cursor, fieldMap));
			}
		} catch (Exception e) {
			throw new DbException("query " + table + " where " + where, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * A column is skipped when it has no settable field of that name, holds NULL, or maps to a
	 * field type not handled below; that field keeps the value the no-arg constructor gave it.
	 * With fieldMap {"conf_id": "id"}, the column conf_id fills field id.
	 */
	private <T> T toBean(Class<T> cls, Cursor cursor, Map fieldMap) throws Exception {
		if (cls == String.class) {
			// Only column 0 is read and fieldMap is ignored, so the String result class suits
			// one-column queries.
			return cls.cast(cursor.getString(0));
		}
		T bean = cls.newInstance();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String name = cursor.getColumnName(i);
			if (fieldMap != null && fieldMap.containsKey(name)) {
				// The map is raw: a non-String value throws ClassCastException, which select
				// rethrows as DbException.
				name = (String) fieldMap.get(name);
			}
			Field field = findField(cls, name);
			if (field == null || cursor.isNull(i)) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(bean, cursor.getString(i));
			} else if (type == long.class || type == Long.class) {
				field.set(bean, cursor.getLong(i));
			} else if (type == int.class || type == Integer.class) {
				field.set(bean, cursor.getInt(i));
			} else if (type == double.class || type == Double.class) {
				field.set(bean, cursor.getDouble(i));
			} else if (type == float.class || type == Float.class) {
				field.set(bean, cursor.getFloat(i));
			} else if (type == boolean.class || type == Boolean.class) {
				// Booleans are stored as integers: any non-zero value reads as true.
				field.set(bean, cursor.getInt(i) != 0);
			}
		}
		return bean;
	}

	/**
	 * Searches from cls up through its superclasses, stopping before Object, so a subclass field
	 * shadows a superclass field of the same name.
	 */
	private static Field findField(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				// The nearest declaration decides: a static or final one yields null even when a
				// superclass declares a settable field of that name.
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					return null;
				}
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
