/*
 * Acts on the registration result on the UI thread. Both handled outcomes close the launcher; any
 * other what, such as -200, is ignored.
 */
package cn.ixlerix.android.hyt;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ixlerix.android.hyt.intent.IntentOpener;

/**
 * what=1: registered, MainView opens; what=3: obj is the error shown before the launcher closes;
 * what=-200: cancelled because the launcher is closing already.
 */
class MainInitHandler extends Handler {

	final Main main;

	MainInitHandler(Main main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			new IntentOpener(main).openMainView();
			main.finish();
		} else if (msg.what == 3) {
			// For this case obj must be a String.
			Toast.makeText(main, (String) msg.obj, Toast.LENGTH_LONG).show();
			main.finish();
		}
	}
}
