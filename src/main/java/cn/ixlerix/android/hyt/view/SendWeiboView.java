/*
 * Composes and sends a weibo post for the current conference. onCreate wires the buttons to
 * onClick, then initContent pre-fills the editor from the intent with a #topic# (from the intent
 * or the conference), an @guest name and any given text. The buttons insert the topic, emoticon
 * codes or @names from the guest picker at the cursor, and the codes depend on weiboType. Send
 * checks the text, shows dialog 1 and runs SendWeiboTask. Dialogs are built in onCreateDialog from
 * dialogMessage or bindingTip and removed again in onPrepareDialog, so each showDialog builds a
 * new one.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

public class SendWeiboView extends Activity implements View.OnClickListener {

	/**
	 * View ids resolved by name in initViewIds before any listener is set.
	 */
	private int topicBtnId;
	private int smileBtnId;
	private int flowerBtnId;
	private int sendBtnId;

	private int jiabingBtnId;
	private int switchLayoutId;

	EditText contentEdit;
	private TextView switchText;

	Activity activity;
	/**
	 * 2 selects the "/微笑" style codes and the btn_bordcast label; any other value selects the
	 * bracket codes. The intent default is 1.
	 */
	int weiboType;
	/**
	 * Last dialog passed to onPrepareDialog; onKeyDown dismisses it on back.
	 */
	Dialog dialog;
	String dialogMessage;// 对话框要显示的内容

	int bindWeiboType;

	int sendTaskId;

	/**
	 * Message for dialog 13; onCreateDialog resets it to not_bingdinWeibo after each use, so a
	 * changed tip shows only once.
	 */
	String bindingTip;

	ResourceIdLookup resourceHelper;

	private String topic;

	private String content;

	private long conferenceId;

	private Toast toast;

	/**
	 * Static, so it is shared by every instance of this activity; a send whose text equals it is
	 * refused.
	 */
	private static String lastSentContent;

	void initViewIds() {
		topicBtnId = resourceHelper.getViewId("zhutiBtn");
		smileBtnId = resourceHelper.getViewId("smileBtn");
		flowerBtnId = resourceHelper.getViewId("flowerBtn");
		sendBtnId = resourceHelper.getViewId("sendBtn");

		jiabingBtnId = resourceHelper.getViewId("jiabingBtn");
		switchLayoutId = resourceHelper.getViewId("switchLayout");
		bindingTip = getString(resourceHelper
				.getStringId("not_bingdinWeibo"));
	}

	private void initTitle() {
		int titleBackgroud = resourceHelper.getDrawableId("bg_top");
		int topTitleColor = resourceHelper.getColorId("top_font_color");
		TextView topTitle = (TextView) findViewById(resourceHelper
				.getViewId("top_title_Text"));
		topTitle.setText(getString(resourceHelper.getStringId("btn_send_weibo")));
		if (titleBackgroud != -1) {
			topTitle.setBackgroundResource(titleBackgroud);
		}
		if (topTitleColor != -1) {
			topTitle.setTextColor(getResources().getColor(topTitleColor));
		}
		initBackButton();
	}

	private void initBackButton() {
		final Button backButton = (Button) findViewById(resourceHelper
				.getViewId("backBtn"));
		backButton
				.setVisibility(getResources().getInteger(
						resourceHelper.getIntegerId("hidden_backBtn")));

		backButton.setOnClickListener(new SendWeiboCloseListener(this));
	}

	private TextWatcher textWatcher = new WeiboTextLengthWatcher(this);

	BindWeiboCallback bindWeiboCallback = new SendWeiboBindCallback(this);

	TextView tipsText;

	/**
	 * Converts only the smile and flower codes between the two forms: for type 2, "[呵呵] hi"
	 * becomes "/微笑 hi", and any other type converts back. The text is then replaced by clearing
	 * the field and inserting at 0.
	 */
	public void switchWeiboType(int newType) {
		String content = contentEdit.getText().toString();
		String newContent = "";
		if (newType == 2) {
			switchText.setText(getString(resourceHelper
					.getStringId("switch_sina_weibo")));
			newContent = content.replace("[呵呵]", "/微笑");
			newContent = newContent.replace("[花]", "/玫瑰");
		} else {
			switchText.setText(getString(resourceHelper
					.getStringId("switch_tencent_weibo")));
			newContent = content.replace("/微笑", "[呵呵]");
			newContent = newContent.replace("/玫瑰", "[花]");
		}
		weiboType = newType;

		contentEdit.setText("");
		contentEdit.getEditableText().insert(0, newContent);
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the current toast instead of
	 * queueing another.
	 */
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Must run after switchText and contentEdit are found in onCreate.
	 */
	public void initContent() {
		Button sendButton = (Button) findViewById(sendBtnId);
		conferenceId = SessionData.getInstance(activity).getConfId();
		Intent i = getIntent();
		weiboType = i.getIntExtra("weibo_type", 1);// 1 腾讯 2 新浪
		// the weibo the bind prompt (dialog 13) binds when the post is refused for authorisation
		bindWeiboType = weiboType;
		Logger.debug("weiboType=" + weiboType);
		switchText.setVisibility(View.GONE);
		if (weiboType == 2) {
			sendButton.setText(getString(resourceHelper
					.getStringId("btn_bordcast")));
		} else {
			sendButton.setText(getString(resourceHelper
					.getStringId("btn_send_name")));
		}

		String str = "";
		topic = i.getStringExtra("weibo_topic");
		// Without a topic extra, the conference's weiboTopics is used when the conference exists.
		if (topic == null || topic.equals("")) {
			ConferenceDao condao = new ConferenceDao(activity);
			ConferenceBean con = condao.getConference(conferenceId);

			if (con != null) {
				topic = con.weiboTopics;
			}

		}
		// The topic gets # on each missing side, so "abc" or "#abc" both become "#abc#". A guest
		// name gets a leading @ and a trailing space, so "abc" and "xyz" pre-fill "#abc#@xyz ".
		if (topic != null && !topic.equals("")) {
			if (!topic.startsWith("#")) {
				topic = "#" + topic;
			}
			if (!topic.endsWith("#")) {
				topic = topic + "#";
			}
			str = topic;
		}

		String weiboName = i.getStringExtra("guest_weibo_name");
		if (weiboName != null && !weiboName.equals("")) {
			if (!weiboName.startsWith("@")) {
				weiboName = "@" + weiboName;
			}
			str += weiboName + " ";
		}

		if (!str.equals("")) {
			contentEdit.setText(str);

		}
		// Given text is appended after the topic and name.
		content = i.getStringExtra("weibo_Content");
		if (!TextUtils.isEmpty(content)) {
			contentEdit.append(content);
		}
	}

	Handler handler = new SendWeiboResultHandler(this);

	AsyncTask<Integer, Object, Object> createSendTask() {
		return new SendWeiboTask(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful return from the guest picker started with request code 10001 is
		// handled.
		if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
			ArrayList<GuestBean> guests = (ArrayList<GuestBean>) data
					.getSerializableExtra("guests");

			if (guests != null && guests.size() > 0) {
				String content = contentEdit.getText().toString();
				int count = guests.size();
				Editable editable = contentEdit.getEditableText();

				String all = "";
				// Each guest becomes "@name ", using the weibo name for the current type or,
				// failing that, the guest's name. Names already in the text are skipped, and the
				// rest go in at the cursor in one insert.
				for (int i = 0; i < count; i++) {
					GuestBean g = guests.get(i);
					String wbNickName = g.getWeiBoName(weiboType);
					if (wbNickName == null || wbNickName.equals("")) {
						wbNickName = g.name;
					}
					wbNickName = "@" + wbNickName + " ";

					if (!content.contains(wbNickName)) {
						all += wbNickName;
					}
				}
				if (!all.equals("")) {
					int start = contentEdit.getSelectionStart();
					editable.insert(start, all);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A null topic shows not_weiboTopic; otherwise the topic is inserted at the cursor only if
		// the text does not already contain it.
		if (id == topicBtnId) {
			if (topic == null) {
				showToast(getString(resourceHelper
						.getStringId("not_weiboTopic")));
			} else {
				String content = contentEdit.getText().toString();
				Editable editable = contentEdit.getEditableText();

				if (!content.contains(topic)) {
					int start = contentEdit.getSelectionStart();
					editable.insert(start, topic);
				}
				ReportAgent.logEventWithNote(activity, "F_WEIBO_SEND",
						" ");
			}
		} else if (id == smileBtnId) {
			// Emoticon codes follow weiboType and are followed by a space.
			String emotion = (weiboType == 2) ? "/微笑" : "[呵呵]";
			int start = contentEdit.getSelectionStart();
			contentEdit.getEditableText()
					.insert(start, emotion + " ");
			ReportAgent.logEventWithNote(activity, "F_WEIBO_SENDBIAOQING",
					" ");
		} else if (id == flowerBtnId) {

			String emotion = (weiboType == 2) ? "/玫瑰" : "[花]";
			int start = contentEdit.getSelectionStart();

			contentEdit.getEditableText()
					.insert(start, emotion + " ");
			ReportAgent.logEventWithNote(activity,
					"F_SENDWEIBO_HUANDUO", " ");
		} else if (id == sendBtnId) {
			// Empty text, or text equal to the last sent post, is refused with a toast.
			String content = contentEdit.getText().toString();
			if (content == null || content.equals("")) {
				showToast(getString(resourceHelper
						.getStringId("not_weiboContent")));
			} else{
				if(lastSentContent !=null && lastSentContent.equals(content)){
					showToast(getString(resourceHelper
							.getStringId("not_send_same_weibo")));
				}else {
				// The same id goes to sendTaskId and to the task, while dialog 1 shows
				// requestHandle.
				sendTaskId = 0x4E21;
				dialogMessage = getString(resourceHelper
						.getStringId("requestHandle"));
				showDialog(1);
				createSendTask().execute(0x4E21);
				ReportAgent.logEventWithNote(activity, "F_WEIBO_SEND",
						" ");

			}
			}
		} else if (id == jiabingBtnId) {
			// Opens CheckGuestView with the conference id; the selection comes back to
			// onActivityResult under request code 10001.
			Intent intent = new Intent();
			intent.setClass(activity, CheckGuestView.class);
			intent.putExtra("conid", conferenceId);
			startActivityForResult(intent, 10001);
			ReportAgent.logEventWithNote(activity,
					"F_WEIBO_SELECTGUEST", " ");
		} else if (id == switchLayoutId) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		resourceHelper = ResourceProvider.getLookup(activity);
		setContentView(resourceHelper.getLayoutId("send_weibo_activity"));
		initViewIds();

		findViewById(topicBtnId).setOnClickListener(this);
		findViewById(smileBtnId).setOnClickListener(this);
		findViewById(flowerBtnId).setOnClickListener(this);
		findViewById(sendBtnId).setOnClickListener(this);
		findViewById(switchLayoutId).setOnClickListener(this);
		findViewById(switchLayoutId).setClickable(false);

		findViewById(jiabingBtnId).setOnClickListener(this);

		switchText = (TextView) findViewById(resourceHelper
				.getViewId("switchText"));

		tipsText = (TextView) findViewById(resourceHelper
				.getViewId("tipsTxt"));

		contentEdit = (EditText) findViewById(resourceHelper
				.getViewId("weiboContent"));
		contentEdit.addTextChangedListener(textWatcher);
		initTitle();
		initContent();
		ReportAgent.logEventRecordWithNote(activity, "v_fswb",
				"weiboType=" + weiboType);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog rt = null;

		// A new callback is made on each call; only dialogs 2 and 13 use it.
		SendWeiboFinishCallback wrapperCallBack = new SendWeiboFinishCallback(
				this);

		switch (id) {
		case 1: {
			rt = DialogFactory.createDialog(activity, id,
					dialogMessage, null);
			break;
		}
		case 2: {
			rt = DialogFactory.createDialog(activity, id,
					dialogMessage, wrapperCallBack);
			break;
		}

		case 3: {
			rt = DialogFactory.createDialog(activity, id,
					dialogMessage, null);
			break;
		}
		// Dialog 13 is built as dialog type 2 with bindingTip, which is then reset to its default.
		case 13: {
			rt = DialogFactory.createDialog(activity, 2, bindingTip,
					wrapperCallBack);
			bindingTip = getString(resourceHelper
					.getStringId("not_bingdinWeibo"));
			break;
		}
		// Unknown ids get a dialog showing no_support_dialog.
		default: {
			String defaultMessge = getString(resourceHelper
					.getStringId("no_support_dialog"));
			rt = DialogFactory.createDialog(activity, id,
					defaultMessge, null);
		}
		}
		return rt;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Back is always consumed: it dismisses the stored dialog if it is showing, and otherwise
		// finishes. Other keys go to the superclass.
		boolean rt = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			} else {
				finish();
			}
		} else {
			rt = super.onKeyDown(keyCode, evt);
		}
		return rt;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Report session tracking, paired with the call in onResume.
		ReportAgent.onPause(activity);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dlg) {
		// Keeps the dialog for onKeyDown, then removes it from the managed set so the next
		// showDialog with this id calls onCreateDialog again and uses the current message.
		this.dialog = dlg;
		removeDialog(id);
		super.onPrepareDialog(id, dlg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportAgent.onResume(activity);
	}
}
