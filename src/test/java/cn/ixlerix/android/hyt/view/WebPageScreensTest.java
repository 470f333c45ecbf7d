/*
 * Opens each web-page module from the home grid with ModuleScreens.openModule for the conference
 * synced before each test. Robolectric shadows then show the URL or HTML each web view loaded. The
 * test server starts once for the class. Several tests open a module twice to show it was cached.
 * Others press its buttons, send the back key or report a page start and check the next screen.
 */
package cn.ixlerix.android.hyt.view;

import static cn.ixlerix.android.hyt.view.ModuleScreens.next;
import static cn.ixlerix.android.hyt.view.ModuleScreens.openModule;
import static cn.ixlerix.android.hyt.view.ModuleScreens.tab;
import static cn.ixlerix.android.hyt.view.ModuleScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.ixlerix.android.hyt.bean.ConfeNewsBean;
import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.HtmlDao;

import com.dalroro.android.common.utils.ActivityUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The web-page modules (introduction, news, pages and awards, WeChat,
 * questionnaire, certificate application) opened from the home grid against the conference
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {
	/**
	 * Replaced before every test by a fresh sync.
	 */
	private ConferenceBean conf;

	@BeforeClass
	public static void startServer() {
		// Starts the shared server once, before any test syncs.
		TestServer.get();
	}

	@Before
	public void sync() throws Exception {
		conf = ModuleScreens.syncConference();
	}

	/**
	 * The HTML last passed to loadDataWithBaseURL, or null while nothing has been loaded;
	 * waitUntil polls it.
	 */
	private static String loadedData(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void introductionTabsLoadTheSyncedIntroAndPartnerPages() throws Exception {
		ConferenceIntorView tabs = (ConferenceIntorView) openModule(conf, "会议简介", ConferenceIntorView.class.getName());
		CongressIntroView intro = (CongressIntroView) tab(tabs, "tab1");
		// The intro URL must end in hyjj.html and name a file that exists on disk.
		assertTrue(intro.url, intro.url.endsWith("hyjj.html") && new File(Uri.parse(intro.url).getPath()).isFile());
		assertEquals(intro.url, shadowOf(intro.webView).getLastLoadedUrl());
		ConfPartnersView partners = (ConfPartnersView) tab(tabs, "tab2");
		assertTrue(partners.pageUrl.endsWith("hzhb.html"));
		assertEquals(partners.pageUrl, shadowOf(partners.webView).getLastLoadedUrl());

		// Without the page the first load fails; refresh loads it again and follows its progress.
		new File(Uri.parse(intro.url).getPath()).delete();
		// Built with no extras after the file is removed. Refresh must load the URL again and
		// leave a chrome client set to follow progress.
		CongressIntroView missing = Robolectric.buildActivity(CongressIntroView.class).setup().get();
		missing.findViewById(id(missing, "btn_refresh")).performClick();
		assertEquals(missing.url, shadowOf(missing.webView).getLastLoadedUrl());
		assertNotNull(shadowOf(missing.webView).getWebChromeClient());
	}

	/**
	 * Looks a view id up by name in the screen's own package.
	 */
	private static int id(Activity screen, String name) {
		return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
	}

	@Test
	public void newsListIsCachedByCategoryAndOpensTheArticle() throws Exception {
		ConfeNewsView news = (ConfeNewsView) openModule(conf, "会议新闻", "dalroro.intent.action.GeneralNews");
		// The list fills asynchronously, so the count is checked only once an adapter exists.
		waitUntil(() -> news.adapter != null);
		assertEquals(3, news.adapter.getCount());
		ConfeNewsBean first = news.items.get(0);
		// a second visit shows the list cached under confeNews_<cid>_<source> at once
		ConfeNewsView again = (ConfeNewsView) openModule(conf, "会议新闻", "dalroro.intent.action.GeneralNews");
		// The second open shows the list from cache before any reload.
		assertTrue(again.cached);
		assertEquals(first.title, ((ConfeNewsBean) again.adapter.getItem(0)).title);

		// Tapping row 0 opens the article, whose HTML must contain that row's title.
		news.getListView().performItemClick(null, 0, 0);
		ConfeWebView article = (ConfeWebView) next(news);
		waitUntil(() -> loadedData(article.webView) != null);
		assertTrue(loadedData(article.webView).contains(first.title));
	}

	@Test
	public void pageModuleShowsTheStoredHtmlAndAwardsAreCached() throws Exception {
		ConfeWebView page = (ConfeWebView) openModule(conf, "参会须知", ConfeWebView.class.getName());
		waitUntil(() -> loadedData(page.webView) != null);
		// The page shows the HTML stored for this conference id under the module's name.
		assertEquals(new HtmlDao(page).getHtml(conf.id, "参会须知").html, loadedData(page.webView));

		ConfeAwards awards = (ConfeAwards) openModule(conf, "颁奖典礼", ConfeAwards.class.getName());
		waitUntil(() -> loadedData(awards.webView) != null);
		String html = loadedData(awards.webView);
		// The awards HTML is also the first entry of the SerialDataBean cached at cachePath, and
		// reopening shows the same HTML.
		assertEquals(html, ((SerialDataBean) ActivityUtils.readObject(awards.cachePath, false)).data.get(0));
		ConfeAwards again = (ConfeAwards) openModule(conf, "颁奖典礼", ConfeAwards.class.getName());
		assertEquals(html, loadedData(again.webView));
	}

	@Test
	public void wechatPageShowsTheStoredHtmlAndItsButtonCopiesTheAccount() throws Exception {
		WXInteractive wx = (WXInteractive) openModule(conf, "微信互动", WXInteractive.class.getName());
		waitUntil(() -> loadedData(wx.webView) != null);
		assertEquals(wx.weiXinBean.html, loadedData(wx.webView));
		wx.findViewById(wx.resources.getViewId("interactiveBtn")).performClick();
		// Without the package below installed, the button only shows a hint toast.
		assertEquals(wx.getString(wx.resources.getStringId("wx_interactiveHint")), ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionName = "6.7.3";
		// Once that package is installed, the same button copies the account number to the
		// clipboard.
		shadowOf(wx.getPackageManager()).installPackage(wechat);
		wx.findViewById(wx.resources.getViewId("interactiveBtn")).performClick();
		ClipboardManager clipboard = (ClipboardManager) wx.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(wx.weiXinBean.wxNo, clipboard.getText().toString());
	}

	@Test
	public void questionnaireLoadsTheServerFormAndBackLeavesFromItsIndex() throws Exception {
		QuestionnaireWebView form = (QuestionnaireWebView) openModule(conf, "问卷调查", QuestionnaireWebView.class.getName());
		waitUntil(() -> shadowOf(form.webView).getLastLoadedUrl() != null);
		String appId = SessionData.getInstance(form).getAppId();
		// The form URL is built from baseDir, the session's appid and the conference id as meetId.
		assertEquals(Constants.baseDir + "hyt/qnaireHtml/index.do?appid=" + appId + "&meetId=" + conf.id,
				shadowOf(form.webView).getLastLoadedUrl());
		// With no history to go back to, this finishes the screen.
		form.goBackOrFinish();
		assertTrue(form.isFinishing());
	}

	@Test
	public void applicationFormThenItsCertificateList() throws Exception {
		ApplyWebView apply = (ApplyWebView) openModule(conf, "在线报名", ApplyWebView.class.getName());
		String appId = SessionData.getInstance(apply).getAppId();
		assertTrue(shadowOf(apply.webView).getLastLoadedUrl().startsWith(Constants.baseDir + "hyt/applyVb/index.do?appid=" + appId));
		// the form posts to save.do; the page it starts marks the application as sent
		String save = Constants.baseDir + "hyt/applyVb/save.do";
		// Posts one application straight to the server, so the certificate list has a row to show.
		post(save, "appid=" + appId + "&meetId=" + conf.id + "&ordername_1=Wang&phone_1=13800000000");
		shadowOf(apply.webView).pushEntryToHistory(shadowOf(apply.webView).getLastLoadedUrl());
		shadowOf(apply.webView).pushEntryToHistory(save);
		// History ends at save.do and a page start is reported for it, so the back key then leaves
		// for the certificate list.
		shadowOf(apply.webView).getWebViewClient().onPageStarted(apply.webView, save, null);
		apply.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		ApplyCertificate list = (ApplyCertificate) next(apply);
		waitUntil(() -> list.adapter != null);
		// Shows the single application posted above, and the prefs now hold "apply_flag" as true.
		assertEquals(1, list.adapter.getCount());
		assertTrue(list.prefs.getBoolean("apply_flag", false));
		Activity home = openModule(conf, "在线报名", ApplyWebView.class.getName());
		// Once the flag is set, the module opens straight onto the certificate list.
		assertTrue(home instanceof ApplyCertificate);

		// Opened without extras there is no page, and refresh has nothing to reload.
		ApplyWebView noPage = Robolectric.buildActivity(ApplyWebView.class).setup().get();
		noPage.findViewById(id(noPage, "btn_refresh")).performClick();
		// Without extras no web view is made, and refresh leaves it null.
		assertNull(noPage.webView);
	}

	/**
	 * Posts a URL-encoded form body and requires HTTP 200.
	 */
	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}
}
