/*
 * Opens the account screen with the intent the home grid builds, after a session id and a Sina
 * access token have been stored, so the screen shows them when it is created. Rows are located by
 * view tags that are action names, and the list in the default-weibo dialog is found by walking
 * that dialog's view tree.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.api.weibo.WeiboConfig;
import com.dalroro.api.weibo.bean.AccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screen, opened from the home grid, shows the login and the bound weibos, and picks the default weibo. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountViewTest {

	/**
	 * Each row's text view is tagged with its action name under the "dalroro.intent.action."
	 * prefix; an unknown action makes findViewWithTag return null, and the call then throws.
	 */
	private static String row(UserAccountView view, String action) {
		return ((TextView) view.accountLayout.findViewWithTag("dalroro.intent.action." + action)).getText().toString();
	}

	/**
	 * A depth-first search that returns the first ListView in document order, or null when the
	 * tree holds none. Leaves that are not ViewGroups end the loop at once through the instanceof
	 * check in its condition.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheLoginAndBoundWeibosAndSetsABoundDefault() throws Exception {
		Intent opened = new ConferenceFixture(false).openModule("我的帐号", UserAccountView.class.getName());
		// The session and the token are stored after the fixture builds the intent but before the
		// activity is built, so the screen reads them during its setup.
		SessionData.getInstance(RuntimeEnvironment.getApplication()).setSessionId("10001");
		WeiboConfig weibo = WeiboConfig.getInstance(RuntimeEnvironment.getApplication());
		// The token expires one hour (3 600 000 ms) from now, so Sina counts as bound while
		// Tencent, which has no token, does not.
		weibo.setAccessInfo("access_sina", new AccessInfo("token", System.currentTimeMillis() + 3600000L));

		UserAccountView view = Robolectric.buildActivity(UserAccountView.class, opened).setup().get();
		assertEquals("当前帐号：10001", row(view, "login"));
		assertEquals("已绑定新浪微博，点击更换", row(view, "WEIBO_SINA"));
		assertEquals("腾讯微博：未绑定，点击绑定", row(view, "WEIBO_TENCENT"));
		// No default has been chosen yet, even though one service is bound.
		assertEquals("默认微博：未设置", row(view, "DEFAULT_WEIBO"));

		((View) view.accountLayout.findViewWithTag("dalroro.intent.action.DEFAULT_WEIBO").getParent()).performClick();
		// Picking the first row of the dialog's list must store weibo type 1 as the default.
		findList(view.defaultWeiboDialog.getWindow().getDecorView()).performItemClick(null, 0, 0);
		assertEquals(1, weibo.getDefaultWeiboType());
	}
}
