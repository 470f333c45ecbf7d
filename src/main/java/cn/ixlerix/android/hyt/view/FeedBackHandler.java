/*
 * Turns a feedback submission result into UI feedback, always dismissing the progress indicator
 * first. For what 1 it toasts the message in obj, or the previous resultMessage if obj is null,
 * and clears the input. Any other what is passed to handleError with the stored message.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class FeedBackHandler extends Handler {

	final FeedBackView feedBackView;
	Context context;

	public FeedBackHandler(FeedBackView feedBackView, Context context) {
		super();
		this.feedBackView = feedBackView;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		feedBackView.dismissProgress();
		int what = msg.what;
		if (what == 1) {
			if (msg.obj != null) {
				feedBackView.resultMessage = (String) msg.obj;
			}
			feedBackView.showToast(feedBackView.resultMessage);
			feedBackView.feedbackInput.setText("");
		} else {
			feedBackView.handleError(what, feedBackView.resultMessage);
		}
	}
}
