/*
 * One static pool of three threads serves every loader. Each load checks the memory cache and
 * otherwise queues an ImageLoadTask. ImageLoadTask and ImageDelivery read the package-private
 * fields directly, so the folders and remote root set by init shape every later load.
 */
package com.dalroro.android.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.dalroro.android.common.db.ImageCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread. An image already in memory is returned at once; otherwise the
 * load returns null and the callback gets the image (or null) on the UI thread. A URL is an
 * http(s) address, a local path (absolute or file://), or a path relative to the conference data
 * folder, fetched from the server root when that folder does not hold it. Downloads are kept in the
 * image cache folder and indexed in ImageCache by URL.
 */
public class ImageLoader {
	/**
	 * Static, so loaders made by create share these threads too.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static ImageLoader instance;

	final Context context;
	final ImageCache imageCache;
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Counts entries, not bytes: it holds 20 bitmaps whatever their size.
	 */
	final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(20);
	/**
	 * The app's cache folder until init points it at external storage.
	 */
	File cacheDir;
	/**
	 * While this is null, relative URLs skip the local lookup.
	 */
	File localDir;
	String remoteRoot;

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		this.imageCache = new ImageCache(this.context);
		this.cacheDir = this.context.getCacheDir();
	}

	/**
	 * The loader shared by the application.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		// A new application context gets a new loader, with an empty memory cache.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * A loader of its own, with its own memory cache.
	 */
	public static ImageLoader create(Context context) {
		return new ImageLoader(context);
	}

	/**
	 * The two local folders are relative to external storage; the remote root ends with "/".
	 */
	public void init(String imageCacheDir, String remoteRoot, String confDataDir) {
		// init("a/cache", root, "a/data") puts downloads under external storage's a/cache and
		// reads local images from its a/data.
		File root = Environment.getExternalStorageDirectory();
		this.cacheDir = new File(root, imageCacheDir);
		this.localDir = new File(root, confDataDir);
		this.remoteRoot = remoteRoot;
	}

	public void setDirs(String imageCacheDir, String remoteRoot, String confDataDir) {
		init(imageCacheDir, remoteRoot, confDataDir);
	}

	public void setCacheDirs(String imageCacheDir, String remoteRoot, String confDataDir) {
		init(imageCacheDir, remoteRoot, confDataDir);
	}

	public void setDirectories(String imageCacheDir, String remoteRoot, String confDataDir) {
		init(imageCacheDir, remoteRoot, confDataDir);
	}

	/**
	 * How many images the memory cache keeps.
	 */
	public void setCacheSize(int size) {
		// Shrinking evicts the least recently used images down to the new size.
		memoryCache.resize(size);
	}

	public void clearMemory() {
		memoryCache.evictAll();
	}

	public void release() {
		clearMemory();
	}

	public void clear() {
		clearMemory();
	}

	public void clearCache() {
		clearMemory();
	}

	public Drawable loadDrawable(Context c, String url, ImageCallback callback) {
		// The Context argument is unused; the cast holds because load returns a BitmapDrawable or
		// null.
		return (Drawable) load(url, true, callback);
	}

	public Drawable load(Context c, String url, ImageCallback callback) {
		return loadDrawable(c, url, callback);
	}

	/**
	 * Callers pass 0 for flag; no flag changes the load.
	 */
	public Bitmap loadBitmap(Context c, String url, int flag, ImageCallback callback) {
		return (Bitmap) load(url, false, callback);
	}

	public Bitmap load(Context c, String url, int flag, ImageCallback callback) {
		return loadBitmap(c, url, flag, callback);
	}

	public Bitmap loadImage(Context c, String url, int flag, ImageCallback callback) {
		return loadBitmap(c, url, flag, callback);
	}

	private Object load(String url, boolean asDrawable, ImageCallback callback) {
		// A null url bypasses the cache and is queued, and the task then delivers null.
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		// A recycled bitmap counts as a miss and is loaded again.
		if (bitmap != null && !bitmap.isRecycled()) {
			return asDrawable ? new BitmapDrawable(context.getResources(), bitmap) : bitmap;
		}
		// Each call queues its own task, even for a URL that is already being loaded.
		EXECUTOR.execute(new ImageLoadTask(this, url, asDrawable, callback));
		return null;
	}
}
