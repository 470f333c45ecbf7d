/*
 * Closes the guest info screen by first feeding it a synthetic back-key press, so its onKeyDown
 * back handling runs, then calling finish().
 */
package cn.ixlerix.android.hyt.view;

import android.view.KeyEvent;
import android.view.View;

class GuesterInfoCloseListener implements View.OnClickListener {

	final GuesterInfoView guesterInfoView;

	GuesterInfoCloseListener(GuesterInfoView guesterInfoView) {
		this.guesterInfoView = guesterInfoView;
	}

	@Override
	public void onClick(View v) {
		/* 关闭 */
		guesterInfoView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guesterInfoView.finish();
	}
}
