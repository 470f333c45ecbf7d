/*
 * Drives the weibo composer and the bind flow together against a saved conference. bindAs
 * completes whatever bind screen a given activity has just started, signing in as "tester".
 * openComposer starts SendWeiboView through IntentOpener with the conference topic. lastPost reads
 * the newest post back from tester's timeline, so every test confirms delivery on the service
 * rather than only on the screen. Order matters: a bind screen must have been started by the given
 * activity before bindAs runs, because bindAs consumes that activity's next started intent.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.R;
import com.dalroro.api.weibo.SinaWeiboUtils;
import com.dalroro.api.weibo.WeiboBindView;
import com.dalroro.api.weibo.bean.Paging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The composer, opened with the conference topic, posts through WeiboUtils with the bound
 * account; without one the refused post asks to bind and is sent once bound. The session's "ask"
 * with no default weibo first picks and binds one.
 */
@RunWith(RobolectricTestRunner.class)
public class SendWeiboTest {
	/**
	 * Recreated before each test, so no bound account carries over from one test to the next.
	 */
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(true);
	}

	/** Signs in on the bind screen that from started, as the user "tester". */
	private void bindAs(Activity from) {
		// Takes, and so removes, the next intent started by from; it must be the bind screen for
		// weibo type 1, or the assertion stops the test there.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WeiboBindView.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("weiboType", 0));
		WeiboBindView bind = Robolectric.buildActivity(WeiboBindView.class, intent).setup().get();
		((EditText) bind.findViewById(bind.getResources().getIdentifier("bindAccountEdit", "id", bind.getPackageName()))).setText("tester");
		bind.findViewById(bind.getResources().getIdentifier("bindBtn", "id", bind.getPackageName())).performClick();
		ConferenceFixture.settle();
	}

	private SendWeiboView openComposer() {
		new IntentOpener(fixture.home).openSendWeibo(1, "城市数字生活大会", null, null);
		// The composer is built from the intent that openSendWeibo queued on home, which keeps the
		// extras exactly as IntentOpener sets them.
		return Robolectric.buildActivity(SendWeiboView.class, shadowOf(fixture.home).getNextStartedActivity()).setup().get();
	}

	private void send(SendWeiboView composer, String text) {
		// append, not setText, so the typed text follows the topic that the composer pre-fills.
		composer.contentEdit.append(text);
		composer.findViewById(ResourceProvider.getLookup(composer).getViewId("sendBtn")).performClick();
		ConferenceFixture.settle();
	}

	private String lastPost() {
		// Reads page 1 with 20 per page and takes item 0, on the premise that the timeline lists
		// the newest post first.
		return SinaWeiboUtils.viewUserTimeline(fixture.home, "", "tester", new Paging(1, 20), false).getData().get(0).getText();
	}

	@Test
	public void boundAccountPostsTheTopicAndText() {
		// Binding is started from home and completed before the composer opens, so the composer
		// finds the account already bound.
		com.dalroro.api.weibo.WeiboUtils.bindWeibo(fixture.home, 1, null);
		bindAs(fixture.home);
		SendWeiboView composer = openComposer();
		// The composer pre-fills the topic wrapped in #, and this prefix is what the later post
		// must begin with.
		assertEquals("#城市数字生活大会#", composer.contentEdit.getText().toString());

		send(composer, "你好");
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// A successful send shows the toast and closes the composer.
		assertTrue(composer.isFinishing());
		assertEquals("#城市数字生活大会#你好", lastPost());
	}

	@Test
	public void withoutAccountThePostAsksToBindAndIsSentOnceBound() {
		SendWeiboView composer = openComposer();
		send(composer, "先绑定");
		// With no account the send is refused, and the only sign of that is this prompt dialog.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// Confirming the prompt makes the composer itself start the bind screen, which is why
		// bindAs reads the composer's next intent.
		prompt.findViewById(R.id.positiveBtn).performClick();

		bindAs(composer);
		// The refused post is sent again once binding succeeds, without a second press of the send
		// button.
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("#城市数字生活大会#先绑定", lastPost());
	}

	@Test
	public void askWithoutDefaultWeiboBindsThePickedOneAndOpensTheComposer() {
		Intent intent = new Intent(fixture.home, ScheduleInfo.class);
		intent.putExtra("AgendaBean", new ScheduleDao(fixture.home).getAgenda(3001));
		ScheduleInfo info = Robolectric.buildActivity(ScheduleInfo.class, intent).setup().get();
		ConferenceFixture.settle();
		// With no default weibo set, "ask" first shows a dialog for choosing a service instead of
		// opening the composer.
		info.findViewById(ResourceProvider.getLookup(info).getViewId("askBtn")).performClick();

		Dialog choice = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) choice.findViewById(R.id.content);
		// The dialog's list is taken as the last child of its content area, and row 0 is picked.
		ListView weibos = (ListView) content.getChildAt(content.getChildCount() - 1);
		weibos.performItemClick(null, 0, 0);
		choice.findViewById(R.id.positiveBtn).performClick();
		// The chosen service is bound from the session screen, and only after that does the
		// composer start.
		bindAs(info);

		Intent composer = shadowOf(info).getNextStartedActivity();
		assertEquals(SendWeiboView.class.getName(), composer.getComponent().getClassName());
		assertEquals(1, composer.getIntExtra("weibo_type", 0));
		// The composer receives the speaker's weibo name as an @-mention to pre-fill.
		assertTrue(composer.getStringExtra("guest_weibo_name").startsWith("@"));
	}
}
