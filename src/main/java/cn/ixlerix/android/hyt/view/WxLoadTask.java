/*
 * Loads the WeChat record for the screen's cid from WeiXinDao on a background thread. On the UI
 * thread it then shows the record's HTML in the web view or a failure message. weiXinBean is
 * shared with WxFollowClickListener, which reads it after this task sets it.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.dao.WeiXinDao;

class WxLoadTask extends AsyncTask<Object, Integer, Object> {
	final WXInteractive interactive;

	WxLoadTask(WXInteractive interactive) {
		super();
		this.interactive = interactive;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// A new DAO is created on each run from the activity context.
		final WeiXinDao weiXinDao = new WeiXinDao(interactive.context);
		interactive.weiXinBean = weiXinDao.getWeiXinByConId(interactive.cid);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// HTML is loaded only when it is present, with Constants.baseDir as the base URL.
		// Otherwise setLoadResult shows the wx_loadfailed message.
		if (interactive.weiXinBean != null && !TextUtils.isEmpty(interactive.weiXinBean.html)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append("<body  style=\"line-height:427px;text-align:center;\">");
			sb.append(interactive.getString(interactive.resources.getStringId("wx_loadfailed")));
			sb.append("</body>");
			sb.append("</html>");
			// The HTML is loaded as UTF-8 text/html, so relative links in it resolve against
			// Constants.baseDir.
			interactive.webView.loadDataWithBaseURL(Constants.baseDir, interactive.weiXinBean.html, "text/html", "UTF-8", sb.toString());
		} else {
			interactive.setLoadResult(false, interactive.getString(interactive.resources.getStringId("wx_loadfailed")));
		}
	}
}
