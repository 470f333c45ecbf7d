/*
 * ImageLoadTask looks a URL up here before downloading and saves the file after. All methods share
 * the one connection of ImageCacheOpenHelper. findByUrl reports read failures through the
 * ResponseData flag instead of throwing, while save and updateReadTime let database exceptions
 * propagate.
 */
package com.dalroro.android.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalroro.android.common.imageloader.ImagesBean;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;

/**
 * Index of the images ImageLoader has downloaded: the local file for each URL and when it was
 * last read.
 */
public class ImageCache {
	/**
	 * Package-private so that ImageCacheOpenHelper creates the table under the same name.
	 */
	static final String TABLE = "TB_IMAGES";

	private final ImageCacheOpenHelper helper;

	public ImageCache(Context context) {
		helper = ImageCacheOpenHelper.getInstance(context);
	}

	/**
	 * Success means the index could be read; the data is null when the URL is not in it.
	 */
	public ResponseData<ImagesBean> findByUrl(String url) {
		// Starts unsuccessful, so the catch path returns success false with no data.
		ResponseData<ImagesBean> res = new ResponseData<ImagesBean>(false);
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query(TABLE, new String[] { "id", "path" }, "url=?",
					new String[] { url }, null, null, null);
			// url is UNIQUE, so at most one row matches.
			if (cursor.moveToFirst()) {
				res.setData(new ImagesBean(cursor.getLong(0), cursor.getString(1)));
			}
			res.setSuccess(true);
		} catch (Exception e) {
			Logger.error("ImageCache", "findByUrl", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return res;
	}

	public void updateReadTime(long id, String time) {
		ContentValues values = new ContentValues();
		values.put("read_time", time);
		helper.getWritableDatabase().update(TABLE, values, "id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Records the local file of a downloaded URL, replacing an older entry for it.
	 */
	public void save(String url, String path) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("path", path);
		// REPLACE deletes the old row for the URL and inserts a new one, so the entry gets a fresh
		// id and read_time goes back to null.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
