/*
 * Base class for the DAOs. Each instance opens the writable and readable handles through DbHelper
 * and runs its subclass's CREATE TABLE IF NOT EXISTS statement while it is being constructed. The
 * application context is kept in MainService: the first DAO built stores its context there, and
 * later ones reuse it.
 */
package cn.ixlerix.android.hyt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.db.AbstractDao;

public abstract class BaseDao extends AbstractDao {
	public static final Object DB_LOCK = new Object();
	protected String tableName;
	protected SQLiteDatabase writableDb;
	protected SQLiteDatabase readableDb;
	private DbHelper dbHelper;
	
	/**
	 * 用于更新数据库数据状态
	 */
	protected int STATUS_INSERT = 1;
	protected int STATUS_DELETE = -1;
	protected int STATUS_UPDATE = 2;
	protected int STATUS_SYNCED = 3;
	
	public BaseDao(Context context) {
		this(context, null);
	}
	public BaseDao(Context context, String tableName) {	
		super(context, tableName);
		// 优先使用全局保存的应用上下文
		Context phoneBookContext = MainService.getAppContext();
		if (phoneBookContext == null) {
			MainService.setAppContext(context);
		} else {
			context = phoneBookContext;
		}
		dbHelper = new DbHelper(context);
		
		// A null name falls back to getTableName. That call runs before the subclass constructor
		// body, so getTableName and getCreateTableSql may rely only on constants and tableName.
		this.tableName = tableName == null ? getTableName() : tableName;
		writableDb = dbHelper.getWritableDatabase();
		readableDb = dbHelper.getReadableDatabase();

		createTable();
	}


	@Override
	public SQLiteOpenHelper getOpenHelper(Context context) {
		Context phoneBookContext = MainService.getAppContext();
		if (phoneBookContext == null) {
			MainService.setAppContext(context);
		} else {
			context = phoneBookContext;
		}
		if(dbHelper==null) {
			dbHelper = new DbHelper(context);
		}
		return dbHelper;
	}
	@Override
	public abstract String getTableName();
	public abstract String getCreateTableSql();
	public void createTable() {
		if(writableDb!=null) {
			if(!writableDb.isOpen()) {
				writableDb = dbHelper.getWritableDatabase();
			}
			String sql = getCreateTableSql();
			// DB_LOCK is static, so table creation is serialized across all DAOs.
			synchronized (DB_LOCK) {
				writableDb.execSQL(sql);		
			}
		}
	}
}
