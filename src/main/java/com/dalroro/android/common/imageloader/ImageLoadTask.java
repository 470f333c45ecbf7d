package com.dalroro.android.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds one image's file (local, already downloaded, or downloaded now), decodes it and hands the
 * result to the UI thread.
 */
class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String url;
	final boolean asDrawable;
	final ImageCallback callback;

	ImageLoadTask(ImageLoader loader, String url, boolean asDrawable, ImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.asDrawable = asDrawable;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		// Catches Throwable, not Exception, so a null url, a failed download or an
		// OutOfMemoryError while decoding still ends in a null delivery.
		try {
			// decodeFile gives null, not an exception, for a file it cannot decode.
			bitmap = BitmapFactory.decodeFile(findFile().getPath());
		} catch (Throwable e) {
			Logger.error("ImageLoader", "load " + url, e);
		}
		loader.handler.post(new ImageDelivery(loader, url, bitmap, asDrawable, callback));
	}

	File findFile() throws IOException {
		if (url.startsWith("file://")) {
			return new File(Uri.parse(url).getPath());
		}
		if (url.startsWith("/")) {
			return new File(url);
		}
		String remoteUrl = url;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (loader.localDir != null) {
				File local = new File(loader.localDir, url);
				if (local.exists()) {
					return local;
				}
			}
			// A relative URL such as "img/a.png" is fetched as the remote root followed by
			// "img/a.png".
			remoteUrl = loader.remoteRoot + url;
		}
		// The index is keyed by the URL as given, not by remoteUrl.
		ImagesBean cached = loader.imageCache.findByUrl(url).getData();
		// An entry whose file has gone is ignored, and the download below then replaces it.
		if (cached != null && new File(cached.getPath()).exists()) {
			return new File(cached.getPath());
		}
		// The file name is the MD5 of the URL, so repeated downloads of one URL overwrite the same
		// file.
		File file = new File(loader.cacheDir, Md5Utils.md5(url));
		download(remoteUrl, file);
		loader.imageCache.save(url, file.getPath());
		return file;
	}

	/**
	 * Writes to a temporary file first, so a parallel load of the same URL never reads half a file.
	 */
	private static void download(String remoteUrl, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
		try {
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + remoteUrl);
			}
			file.getParentFile().mkdirs();
			File tmp = File.createTempFile("img", ".tmp", file.getParentFile());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				throw new IOException("cannot write " + file);
			}
		} finally {
			conn.disconnect();
		}
	}
}
