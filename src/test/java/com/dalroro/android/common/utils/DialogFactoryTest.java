/*
 * Robolectric tests of DialogFactory dialogs against a recording ActivityHost. Each host callback
 * appends a token to calls, so one string shows which callbacks ran and in what order. The confirm
 * test expects each button to close its dialog and the calls to come as finish, then quit. The
 * weibo test expects the picked row's value to reach setResult before finish.
 */
package com.dalroro.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.dalroro.android.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {
	private Activity activity;
	/**
	 * Shared by all three callbacks. JUnit makes a new test instance for each test, so each test
	 * starts from an empty string.
	 */
	private final StringBuilder calls = new StringBuilder();
	private final ActivityHost host = new ActivityHost() {
		@Override
		public void quit() {
			calls.append("quit;");
		}

		@Override
		public void setResult(Object result) {
			calls.append("result=").append(result).append(';');
		}

		@Override
		public void finish() {
			calls.append("finish;");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void confirmButtonsDismissAndReachTheHost() {
		Dialog dialog = DialogFactory.createDialog(activity, 2, "quit?", host);
		dialog.show();
		dialog.findViewById(R.id.positiveBtn).performClick();
		assertFalse(dialog.isShowing());
		dialog = DialogFactory.create(activity, 2, "quit?", host);
		dialog.show();
		dialog.findViewById(R.id.negativeBtn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("finish;quit;", calls.toString());
	}

	@Test
	public void weiboChoiceHandsThePickedTypeToTheHost() {
		LinkedHashMap<String, Integer> types = new LinkedHashMap<String, Integer>();
		types.put("新浪微博", 1);
		types.put("腾讯微博", 2);
		DialogFactory.setWeiboChoices(types);
		Dialog dialog = DialogFactory.createTipDialog(activity, 11, "bind?", host);
		dialog.show();
		ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(R.id.content)).getChildAt(1);
		// Position 1 is the second entry put into the LinkedHashMap, the one mapped to 2, which is
		// why result=2 is expected.
		list.performItemClick(list.getChildAt(1), 1, 1);
		dialog.findViewById(R.id.positiveBtn).performClick();
		assertEquals("result=2;finish;", calls.toString());
	}
}
