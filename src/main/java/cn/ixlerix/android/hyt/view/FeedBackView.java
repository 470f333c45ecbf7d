/*
 * Collects feedback text and submits it. onCreate styles the title bar, wires the back button, and
 * attaches a submit listener to the submit button. submitFeedback sends the text through ApiClient
 * along with the session's app id, serial and conference id and the software name and version
 * resources. It then stores a result text in resultMessage and posts message 4 on failure or 1 on
 * success to the handler built in the constructor. resourceIds comes from BaseActivity.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

public class FeedBackView extends BaseActivity {

	EditText feedbackInput;
	private ApiClient serverApi;
	private Activity hostActivity;
	Context context;
	private FeedBackHandler handler;
	String resultMessage = "";

	public FeedBackView() {
		this.handler = new FeedBackHandler(this, this);
	}

	private void initBackButton() {
		Button localButton = (Button) findViewById(this.resourceIds
				.getViewId("backBtn"));
		localButton.setVisibility(getResources().getInteger(
				this.resourceIds.getIntegerId("hidden_backBtn")));
		localButton.setOnClickListener(new FeedBackCloseListener(this));
	}

	public AsyncTask<Object, Integer, Object> createSubmitTask() {
		return new FeedBackSubmitTask(this);
	}

	/**
	 * The result code -400 maps to the network-error text, any code other than 1 to the
	 * submit-failure text, and 1 to success. resultMessage is set before sendMessage so the
	 * handler can read it when the message arrives.
	 */
	protected void submitFeedback(String desp) {
		Message localMessage = new Message();
		SessionData sessionData = SessionData.getInstance(this.hostActivity);
		String softName = getResources().getString(
				resourceIds.getStringId("softwareName"));
		String softVersion = getResources().getString(
				resourceIds.getStringId("softwareVersion"));
		int i = this.serverApi.submitFeedback(sessionData.getAppId(),
				sessionData.getAppSn(), 0L, softName, softVersion,
				sessionData.getConfId(), desp);
		Logger.info("", "submit question code:" + i);
		if (i == -400) {
			localMessage.what = 4;
			this.resultMessage = getResources().getString(
					resourceIds.getStringId("loadDataFailNetError"));
			this.handler.sendMessage(localMessage);
		} else if (i != 1) {
			localMessage.what = 4;
			this.resultMessage = getResources().getString(
					resourceIds.getStringId("commentSubmitFail"));
			this.handler.sendMessage(localMessage);
		} else {
			localMessage.what = 1;
			this.resultMessage = getResources().getString(
					resourceIds.getStringId("commentSubmitSuccess"));
			this.handler.sendMessage(localMessage);
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Feature 1 is FEATURE_NO_TITLE, and it has to come before setContentView.
		requestWindowFeature(1);
		this.context = this;
		this.hostActivity = ActivityUtils.getHostActivity(this);
		setContentView(this.resourceIds.getLayoutId("feedback"));
		this.serverApi = new ApiClient();

		View topTitleLayout = findViewById(this.resourceIds
				.getViewId("topView"));
		TextView topTitleTextView = (TextView) topTitleLayout
				.findViewById(this.resourceIds.getViewId("top_title_Text"));
		int i = this.resourceIds.getDrawableId("bg_top");
		// Here a drawable id below 1 is skipped, while the color check treats only -1 as not
		// found.
		if (i >= 1) {
			topTitleLayout.setBackgroundResource(i);
		}
		int j = this.resourceIds.getColorId("top_font_color");
		if (j != -1) {
			topTitleTextView.setTextColor(getResources().getColor(j));
		}
		// setText receives a string resource id, so the title text is resolved from resources.
		topTitleTextView.setText(resourceIds.getStringId("title_feedBack"));

		initBackButton();
		this.feedbackInput = ((EditText) findViewById(this.resourceIds
				.getViewId("questionText")));
		((Button) findViewById(this.resourceIds.getViewId("submitBtn")))
				.setOnClickListener(new FeedBackSubmitListener(this));
		ReportAgent.logEventRecordWithNote(context, "v_zxfk", "");
	}

	@Override
	public void onPause() {
		super.onPause();
		ReportAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}
}
