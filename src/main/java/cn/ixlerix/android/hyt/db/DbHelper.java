/*
 * Opens database db_hyt.db at schema version 34. It hands out one writable and one readable
 * connection, held in static fields and shared by every DbHelper instance. Access to them is
 * guarded by a lock on the interned literal "db_hyt.db", which is the same object in every
 * instance. Tables are created by the DAOs, not in onCreate.
 */
package cn.ixlerix.android.hyt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalroro.android.common.utils.Logger;

public class DbHelper extends SQLiteOpenHelper {
	
	private static SQLiteDatabase sharedWritableDb;
	private static SQLiteDatabase sharedReadableDb;
	protected final Context context;
	
	/**
	 * 创建数据库帮助对象.
	 * 
	 * @param context 应用程序上下文
	 */
	public DbHelper(Context context) {
		super(context, "db_hyt.db", null, 34);
		this.context = context;
	}

	
	/**
	 * 释放掉所有连接.
	 * 
	 */
	@Override
	public void close() {
		// Nulling the fields makes the next get call open a new connection.
		synchronized ("db_hyt.db") {
			if (sharedWritableDb != null && sharedWritableDb.isOpen()) {
				sharedWritableDb.close();
				sharedWritableDb = null;
			}
			if (sharedReadableDb != null && sharedReadableDb.isOpen()) {
				sharedReadableDb.close();
				sharedReadableDb = null;
			}
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (sharedReadableDb == null || !sharedReadableDb.isOpen()) {
			synchronized ("db_hyt.db") {
				if (sharedReadableDb == null || !sharedReadableDb.isOpen()) {
					sharedReadableDb = super.getReadableDatabase();
				}
			}
		}
		return sharedReadableDb;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (sharedWritableDb == null || !sharedWritableDb.isOpen()) {
			synchronized ("db_hyt.db") {
				if (sharedWritableDb == null || !sharedWritableDb.isOpen()) {
					sharedWritableDb = super.getWritableDatabase();
				}
			}
		}
		return sharedWritableDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		sharedWritableDb = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each ALTER has its own try, so a failure such as a column that already exists is logged
		// without skipping the other. Both run on every upgrade, whatever the old version.
		try {
			db.execSQL("alter table TB_LOG add uid VARCHAR(60)");
		} catch (Exception e) {
			Logger.error("DBHelper", e);
		}
		try {
			db.execSQL("alter table TB_EXHIBITORS add type Varchar(60)");
		} catch (Exception e) {
			Logger.error("DBHelper", e);
		}
	}

}
