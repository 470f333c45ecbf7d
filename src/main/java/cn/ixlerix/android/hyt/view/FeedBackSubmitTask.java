/*
 * Submits the question passed as the first parameter through FeedBackView.submitFeedback on a
 * background thread. With no parameter it only dismisses the progress indicator.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;

class FeedBackSubmitTask extends AsyncTask<Object, Integer, Object> {

	final FeedBackView feedBackView;

	FeedBackSubmitTask(FeedBackView feedBackView) {
		this.feedBackView = feedBackView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// 提交评论到服务端
		String question;
		if (params != null && params.length >= 1) {
			question = (String) params[0];
			feedBackView.submitFeedback(question);
		} else {
			feedBackView.dismissProgress();
		}
		return null;
	}
}
