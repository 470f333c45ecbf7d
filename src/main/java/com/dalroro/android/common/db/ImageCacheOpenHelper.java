/*
 * Creates image_cache.db at version 1 with one table, keyed by an autoincrement id and holding one
 * row per unique URL.
 */
package com.dalroro.android.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ImageCache, one per application, so the many short-lived ImageCache objects
 * share one connection.
 */
class ImageCacheOpenHelper extends SQLiteOpenHelper {
	private static ImageCacheOpenHelper instance;

	private final Context context;

	private ImageCacheOpenHelper(Context context) {
		super(context, "image_cache.db", null, 1);
		this.context = context;
	}

	static synchronized ImageCacheOpenHelper getInstance(Context context) {
		// Keeping the application context stops the static instance from holding an Activity.
		Context app = context.getApplicationContext();
		// A different application context replaces the shared instance.
		if (instance == null || instance.context != app) {
			instance = new ImageCacheOpenHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ImageCache.TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, path TEXT, read_time TEXT)");
	}

	/**
	 * With the version fixed at 1, SQLite never has a lower version to upgrade from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
