/*
 * On click, checks the typed feedback. Empty text shows a content-required toast. Otherwise a
 * submit task runs with the text and a report event is logged.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

class FeedBackSubmitListener implements View.OnClickListener {

	final FeedBackView feedBackView;

	FeedBackSubmitListener(FeedBackView feedBackView) {
		this.feedBackView = feedBackView;
	}

	@Override
	public void onClick(View arg0) {
		// 提交评论到服务端
		String question = feedBackView.feedbackInput.getText().toString();
		Logger.log("", "question:" + question);
		if (question == null || question.length() < 1) {
			feedBackView.showToast(feedBackView.getResources().getString(
					feedBackView.resourceLookup.getResourceId("contentNotNull")));
		} else {
			// A new task is created on each click because an AsyncTask instance can be executed
			// only once.
			feedBackView.createSubmitTask().execute(question);
			ReportAgent.logEventWithNote(feedBackView.context,"F_FeedBackView_submit","提交意见");
		}
	}
}
