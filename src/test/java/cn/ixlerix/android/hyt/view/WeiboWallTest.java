/*
 * Builds a private copy of the server's data with 25 Sina weibos on the wall, serves it, and opens
 * the wall the way the home module does. The tab activity supplies the Sina wall's intent, and the
 * wall then shows the first page of 20. A click on the "more" footer, held as rootView, loads the
 * remaining 5.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.api.weibo.bean.WeiboBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixlerix.android.hyt.TestServer;
import stubserver.ConferenceServer;

/**
 * The weibo wall, opened from the home module, lists the meeting's weibos of its tab's
 * service from the server 20 at a time and pages on with "more".
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboWallTest {
	private ConferenceFixture fixture;
	private ConferenceServer server;

	/** The server's data with 25 Sina weibos on the wall. */
	@Before
	public void startServer() throws Exception {
		fixture = new ConferenceFixture(false);
		// The source directory comes from the server.data system property, defaulting to
		// stubs/server/data.
		Path from = new File(System.getProperty("server.data", "stubs/server/data")).toPath();
		Path to = Files.createTempDirectory("weibo-wall");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk visits a directory before its contents, so every folder exists before its
			// files are copied. The first path is the root, which maps to the new temporary
			// directory; REPLACE_EXISTING lets that copy succeed while the directory is still
			// empty.
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		JSONArray weibos = new JSONArray();
		// Counts down from 25, so the list's first entry is "weibo 25" with sourceid 8025 and its
		// last is "weibo 1".
		for (int i = 25; i >= 1; i--) {
			weibos.put(new JSONObject().put("sourceid", 8000 + i).put("weiboType", 1).put("text", "weibo " + i)
					.put("strCreateAt", "2026-12-12 10:05:00")
					.put("weiboUser", new JSONObject().put("nick", "user" + i).put("uid", "19000" + i)));
		}
		// Overwrites the copied meetWeibos.json, and only in the temporary copy.
		Files.write(to.resolve("lists/meetWeibos.json"), weibos.toString().getBytes(StandardCharsets.UTF_8));
		server = TestServer.get(to.toFile());
	}

	@After
	public void stop() {
		TestServer.stop();
	}

	@Test
	public void wallListsTheMeetingWeibosAndPagesOn() {
		Intent intent = fixture.openModule("微博墙", "cn.ixlerix.android.hyt.view.WeiboWallActivity");
		// The module's action resolves to the tab activity WeiboMainWallAct, not to the wall
		// itself.
		assertEquals(WeiboMainWallAct.class.getName(), intent.getComponent().getClassName());
		WeiboMainWallAct tabs = Robolectric.buildActivity(WeiboMainWallAct.class, intent).setup().get();
		// the Sina tab's wall, started with the intent the tab host gives it
		WeiboWallActivity wall = Robolectric.buildActivity(WeiboWallActivity.class, tabs.createWallIntent(1)).setup().get();
		ConferenceFixture.settle();

		// The first page holds 20 of the 25 weibos, newest first.
		assertEquals(20, wall.weiboAdapter.getCount());
		assertEquals("weibo 25", ((WeiboBean) wall.weiboAdapter.getItem(0)).text);

		// item_text is looked up inside the footer held in rootView, so this click asks for the
		// next page.
		wall.rootView.findViewById(ResourceProvider.getLookup(wall).getViewId("item_text")).performClick();
		ConferenceFixture.settle();
		// The second page adds the remaining 5, ending with "weibo 1" at index 24.
		assertEquals(25, wall.weiboAdapter.getCount());
		assertEquals("weibo 1", ((WeiboBean) wall.weiboAdapter.getItem(24)).text);
		// the last page removes the "more" footer
		assertNull(wall.rootView);
	}
}
