/*
 * Each test opens a list module through ModuleScreens.openModule, using the conference synced
 * before it. It waits on the main looper until the list loads, clicks a row and checks the started
 * intent. It then opens the module again and checks that the cached copy is shown. The server is
 * started once for the class, but the conference is synced again before every test.
 */
package cn.ixlerix.android.hyt.view;

import static cn.ixlerix.android.hyt.view.ModuleScreens.next;
import static cn.ixlerix.android.hyt.view.ModuleScreens.openModule;
import static cn.ixlerix.android.hyt.view.ModuleScreens.startedIntent;
import static cn.ixlerix.android.hyt.view.ModuleScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.MediaPlayBean;
import cn.ixlerix.android.hyt.bean.SoftBean;
import cn.ixlerix.android.hyt.bean.VideoBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list modules that open media or other apps (videos, live streams,
 * recommended apps, past meetings) opened from the home grid against the conference server;
 * each list is cached and shown from the cache on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
	private ConferenceBean conf;

	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	@Before
	public void sync() throws Exception {
		conf = ModuleScreens.syncConference();
	}

	@Test
	public void videosAreCachedAndPlayInAVideoPlayer() throws Exception {
		VideoListView videos = (VideoListView) openModule(conf, "会议视频", VideoListView.class.getName());
		// Waits for all three videos rather than just any data, so the later cache check compares
		// like with like.
		waitUntil(() -> videos.adapter.getCount() == 3);
		// row 0 of the pull-to-refresh list is its header
		VideoBean first = (VideoBean) videos.listView.getItemAtPosition(1);
		// Item and click both use position 1 because of the header; three videos occupy positions
		// 1 to 3.
		videos.listView.performItemClick(null, 1, 0);
		Intent play = startedIntent(videos);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(first.url, play.getData().toString());
		assertEquals("video/*", play.getType());
		// The second visit is checked with no wait, so its three rows must come from the cache
		// during setup.
		VideoListView again = (VideoListView) openModule(conf, "会议视频", VideoListView.class.getName());
		assertEquals(3, again.adapter.getCount());
	}

	@Test
	public void liveStreamsAreCachedUnderTheKeyTheListReads() throws Exception {
		MediaPlayListView media = (MediaPlayListView) openModule(conf, "会议直播", MediaPlayListView.class.getName());
		// Waits for the adapter to exist and only then checks the count, since this screen has no
		// adapter before data arrives.
		waitUntil(() -> media.adapter != null);
		assertEquals(3, media.adapter.getCount());
		MediaPlayListView again = (MediaPlayListView) openModule(conf, "会议直播", MediaPlayListView.class.getName());
		// hasData must already be true right after setup, which only the cache can provide.
		assertTrue(again.hasData);
		assertEquals(3, again.adapter.getCount());

		// the first row opens the in-app page, the others an outside player
		media.listView.performItemClick(null, 0, 0);
		MediaPlayIntroView intro = (MediaPlayIntroView) next(media);
		// The intro page must load exactly the row's url in its WebView.
		assertEquals(((MediaPlayBean) media.adapter.getItem(0)).url, shadowOf(intro.webView).getLastLoadedUrl());
		media.listView.performItemClick(null, 1, 0);
		Intent outside = startedIntent(media);
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(((MediaPlayBean) media.adapter.getItem(1)).url, outside.getData().toString());
	}

	@Test
	public void recommendedAppsAreCachedAndOpenTheirUrl() throws Exception {
		AppShareAct apps = (AppShareAct) openModule(conf, "应用推荐", AppShareAct.class.getName());
		waitUntil(() -> apps.adapter.getCount() == 3);
		// As with videos, position 1 skips the pull-to-refresh header.
		SoftBean first = (SoftBean) apps.listView.getItemAtPosition(1);
		apps.listView.performItemClick(null, 1, 0);
		Intent open = startedIntent(apps);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(first.url, open.getData().toString());
		AppShareAct again = (AppShareAct) openModule(conf, "应用推荐", AppShareAct.class.getName());
		// Only the cache flag is checked on the second visit, not the row count.
		assertTrue(again.dataLoaded);
	}

	@Test
	public void pastMeetingOpensItsPhotoGallery() throws Exception {
		ExpiredMeetAct meetings = (ExpiredMeetAct) openModule(conf, "往届回顾", ExpiredMeetAct.class.getName());
		waitUntil(() -> meetings.adapter != null);
		assertEquals(2, meetings.adapter.getCount());
		// The grid has no header, so position 0 is the first of the two meetings.
		meetings.gridView.performItemClick(null, 0, 0);
		ExpiredMeetInfoAct gallery = (ExpiredMeetInfoAct) next(meetings);
		// The gallery fills meetList in the background, so it is polled before it is used.
		waitUntil(() -> gallery.meetList != null);
		assertTrue(gallery.meetList.size() > 0);
	}
}
