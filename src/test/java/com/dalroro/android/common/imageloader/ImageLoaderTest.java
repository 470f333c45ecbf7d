/*
 * Loads images through ImageLoader, both from a local file and from a local HTTP server. Results
 * arrive in a callback that stores them in loaded, so each load is followed by awaitLoad. NATIVE
 * graphics mode makes encoded PNGs decode to their real sizes, which the assertions compare. The
 * second test shows that a download is indexed in ImageCache on disk, so a new loader can read the
 * image after the server has stopped.
 */
package com.dalroro.android.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dalroro.android.common.db.ImageCache;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by the load callbacks; awaitLoad stops polling once it is non-null, so it must be reset
	 * to null before each further load.
	 */
	private Object loaded;

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank ARGB_8888 bitmap encoded as PNG; only its width and height matter to the
		// assertions.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private void awaitLoad() throws InterruptedException {
		// Polls up to 500 times with a 10 ms sleep, about 5 s in all, and idles the main looper
		// each time so that posted callbacks run.
		for (int i = 0; i < 500 && loaded == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void localFileGoesIntoTheImageViewThenComesFromMemory() throws Exception {
		File file = new File(app.getCacheDir(), "local.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(7, 5));
		out.close();
		ImageLoader loader = ImageLoader.create(app);
		loader.init("images", "http://127.0.0.1:1/", "conf");
		final ImageView view = new ImageView(app);

		// The first request is not in memory yet, so loadDrawable returns null and the image
		// arrives later through the callback.
		assertNull(loader.loadDrawable(app, file.getPath(), new ImageCallback() {
			public void imageLoaded(Object image, String url) {
				// The callback first lets ImageViewCallback set the drawable and then records the
				// image so the wait can end.
				new ImageViewCallback(view).imageLoaded(image, url);
				loaded = image;
			}
		}));
		awaitLoad();
		assertEquals(7, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		// After the first load the same path is served straight away, with no callback needed; the
		// height matches the 7×5 image.
		assertEquals(5, loader.loadBitmap(app, file.getPath(), 0, null).getHeight());
	}

	@Test
	public void downloadIsIndexedAndReadFromDiskOnceTheServerIsGone() throws Exception {
		final byte[] png = png(4, 3);
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 binds a free port; hits counts how many requests reach the image path.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hyt/img/a.png", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		// The loader's base URL ends in /hyt/, so the relative path img/a.png maps to the
		// /hyt/img/a.png handler.
		String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/hyt/";
		ImageLoader loader = ImageLoader.create(app);
		loader.init("images", root, "conf");
		loader.loadBitmap(app, "img/a.png", 0, (image, url) -> loaded = image);
		awaitLoad();
		// The server is stopped before the asserts, so any later load of the image must come from
		// disk.
		server.stop(0);
		assertEquals(4, ((Bitmap) loaded).getWidth());
		// ImageCache maps the relative URL to a file path, and that file exists.
		assertTrue(new File(new ImageCache(app).findByUrl("img/a.png").getData().getPath()).exists());

		loaded = null;
		ImageLoader fresh = ImageLoader.create(app);
		fresh.init("images", root, "conf");
		// A new loader starts with no image in memory, so the call returns null and the bitmap
		// comes back through the callback.
		assertNull(fresh.loadBitmap(app, "img/a.png", 0, (image, url) -> loaded = image));
		awaitLoad();
		assertNotNull(loaded);
		// The server was hit only once, so the second load read the indexed file.
		assertEquals(1, hits.get());
	}
}
