package com.dalroro.android.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Activity, asset and file helpers, and the serialized screen caches (.ser files). A relative path
 * (the "hyt/<package>/..." paths of the app's Constants) lies under external storage, where the
 * app keeps its other files; an absolute path is used as it is.
 */
public final class ActivityUtils {

	private static final String TAG = "ActivityUtils";

	/**
	 * Packages of the classes a cache holds: the app's and the library's beans and the java.lang
	 * and java.util types they are made of. A file naming any other class is not read.
	 */
	private static final String[] CACHE_PACKAGES = { "cn.ixlerix.android.hyt.", "com.dalroro.", "java.lang.", "java.util." };

	private ActivityUtils() {
	}

	private static File toFile(String path) {
		File file = new File(path);
		return file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * The top activity of a screen that runs inside a TabActivity or ActivityGroup, or the
	 * activity itself.
	 */
	public static Activity getRootActivity(Activity activity) {
		while (activity.getParent() != null)
			activity = activity.getParent();
		return activity;
	}

	public static Activity getActivity(Activity activity) {
		return getRootActivity(activity);
	}

	public static Activity getHostActivity(Activity activity) {
		return getRootActivity(activity);
	}

	/**
	 * Number of pages of pageSize needed for count items, the last one possibly part full.
	 */
	public static int getPageCount(int count, int pageSize) {
		return (count + pageSize - 1) / pageSize;
	}

	/**
	 * True when a service of this class name is running.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className))
				return true;
		}
		return false;
	}

	/**
	 * The object serialized at path, or null when there is none or it cannot be read. With
	 * deleteUnreadable a file that cannot be read back (e.g. written by an older version) is
	 * removed.
	 */
	public static Object readObject(String path, boolean deleteUnreadable) {
		return readObject(toFile(path), deleteUnreadable);
	}

	public static Object readSerialObject(String path, boolean deleteUnreadable) {
		return readObject(path, deleteUnreadable);
	}

	/**
	 * readObject for a file of the activity's private files directory.
	 */
	public static Object readObject(Activity activity, String name, boolean deleteUnreadable) {
		return readObject(new File(activity.getFilesDir(), name), deleteUnreadable);
	}

	private static Object readObject(File file, boolean deleteUnreadable) {
		if (!file.exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				for (String name : CACHE_PACKAGES) {
					if (desc.getName().startsWith(name))
						return super.resolveClass(desc);
				}
				throw new InvalidClassException(desc.getName(), "not a cache class");
			}
		}) {
			return in.readObject();
		} catch (Exception e) {
			Logger.error(TAG, "readObject " + file, e);
			if (deleteUnreadable)
				file.delete();
			return null;
		}
	}

	/**
	 * Serializes o to path, creating the folders; a failed write leaves no file behind.
	 */
	public static void writeObject(String path, Object o) {
		File file = toFile(path);
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(o);
		} catch (IOException e) {
			Logger.error(TAG, "writeObject " + file, e);
			file.delete();
		}
	}

	public static void saveObject(String path, Object o) {
		writeObject(path, o);
	}

	public static void saveData(String path, Object o) {
		writeObject(path, o);
	}

	public static void saveCache(String path, Object o) {
		writeObject(path, o);
	}

	public static void saveSerialData(String path, Object o) {
		writeObject(path, o);
	}

	public static void deleteCache(String path) {
		toFile(path).delete();
	}

	public static void deleteFile(String path) {
		deleteCache(path);
	}

	public static void clearData(String path) {
		deleteCache(path);
	}

	public static void clearSerialData(String path) {
		deleteCache(path);
	}

	/**
	 * Deletes everything under dir, and dir itself when deleteRoot.
	 */
	public static void deleteDir(String dir, boolean deleteRoot) {
		delete(toFile(dir), deleteRoot);
	}

	private static void delete(File file, boolean deleteSelf) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				delete(child, true);
		}
		if (deleteSelf)
			file.delete();
	}

	/**
	 * The whole text of the file in the given encoding, or null when it cannot be read.
	 */
	public static String readFile(String path, String encoding) {
		try (InputStream in = new FileInputStream(toFile(path))) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			return bytes.toString(encoding);
		} catch (IOException e) {
			Logger.error(TAG, "readFile " + path, e);
			return null;
		}
	}

	public static boolean copyFile(File src, File dest) {
		try (InputStream in = new FileInputStream(src)) {
			copy(in, dest);
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "copyFile " + src + " to " + dest, e);
			return false;
		}
	}

	public static boolean copyFromAssets(Context context, File dest, String assetName) {
		try (InputStream in = context.getAssets().open(assetName)) {
			copy(in, dest);
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "copyFromAssets " + assetName, e);
			return false;
		}
	}

	public static boolean assetExists(Context context, String assetDir, String name) {
		try {
			return Arrays.asList(context.getAssets().list(assetDir)).contains(name);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies the asset folder with its sub-folders into destDir.
	 */
	public static void copyAssets(Context context, String assetDir, String destDir) throws IOException {
		for (String name : context.getAssets().list(assetDir)) {
			String asset = assetDir + "/" + name;
			// list gives the entries of a folder and nothing for a file.
			if (context.getAssets().list(asset).length > 0) {
				copyAssets(context, asset, destDir + "/" + name);
			} else {
				try (InputStream in = context.getAssets().open(asset)) {
					copy(in, new File(destDir, name));
				}
			}
		}
	}

	private static void copy(InputStream in, File dest) throws IOException {
		dest.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(dest)) {
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
	}
}
