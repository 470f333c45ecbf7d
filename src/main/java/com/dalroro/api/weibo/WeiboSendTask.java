package com.dalroro.api.weibo;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Posts the compose screen's text and picture; on success the screen closes, otherwise "send
 * failed" is shown and the text stays for another try.
 */
class WeiboSendTask extends AsyncTask<String, Object, Integer> {
	final WeiboSendView view;

	WeiboSendTask(WeiboSendView view) {
		this.view = view;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return WeiboUtils.sendWeibo(view, view.weiboType, params[0], view.picPath);
	}

	@Override
	protected void onPostExecute(Integer code) {
		if (code == 1) {
			view.finish();
		} else {
			Toast.makeText(view, view.getString(view.getResources().getIdentifier("send_weibo_failed", "string", view.getPackageName())),
					Toast.LENGTH_SHORT).show();
			view.findViewById(com.dalroro.android.common.R.id.sendBtn).setEnabled(true);
		}
	}
}
