/*
 * Lists the account rows from the arrays accountName, accountIcon and accountAction, rebuilds them
 * in showAccounts on each resume, and handles taps in onClick. A row's position in accountLayout
 * is its index into actions, and weiboTypeOf turns that action into weibo type 1 to 3, or 0. Weibo
 * rows bind through the one bindCallback made in onCreate. The default-weibo row opens a
 * single-choice list whose listener gets this activity, the list and the current default.
 */
package cn.ixlerix.android.hyt.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.api.weibo.WeiboConfig;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.report.ReportAgent;

/**
 * The account screen: one row per entry of the arrays accountName, accountIcon and accountAction.
 * The login row shows who is logged in (or opens the login); each weibo row, tagged with its
 * action, shows whether that weibo is bound and binds it on a tap; the default weibo row picks the
 * weibo used without asking (UserAccountItemClickListener), binding it first when needed.
 */
public class UserAccountView extends BaseActivity implements View.OnClickListener {

	Context context;
	ViewGroup accountLayout;
	Dialog defaultWeiboDialog;
	/** Set while a bind started from the default weibo choice, so the bound weibo becomes the default. */
	boolean waitingDefaultSelection;
	/**
	 * Created in onCreate and passed to every bind started from this screen.
	 */
	BindWeiboCallback bindCallback;

	/**
	 * Loaded in onCreate; row i of accountLayout stands for actions[i].
	 */
	private String[] actions;
	/**
	 * Ordered by weibo type: index 0 holds type 1, so a name's list position is its type minus
	 * one.
	 */
	private String[] weiboNames;

	/**
	 * The display name of weibo type 1 (Sina), 2 (Tencent) or 3 (NetEase).
	 */
	String getWeiboName(int weiboType) {
		// For type 2 this reads weiboNames[1]; a type outside 1 to the array length throws
		// ArrayIndexOutOfBoundsException.
		return weiboNames[weiboType - 1];
	}

	/**
	 * Binds the weibo at once when direct is true; otherwise asks first with msg.
	 */
	void bindOrConfirm(int weiboType, String msg, boolean direct) {
		if (direct) {
			WeiboUtils.bindWeibo(activity, weiboType, bindCallback);
		} else {
			// The confirm dialog is shown only when a caller passes false; onClick always binds
			// directly.
			new AlertDialog.Builder(context).setMessage(msg)
					.setPositiveButton(resourceIds.getStringId("dialog_btn_ok"), new UserAccountBindClickListener(this, weiboType))
					.setNegativeButton(resourceIds.getStringId("dialog_btn_cancle"), new UserAccountCancelListener(this))
					.show();
		}
	}

	/**
	 * The weibo type a row's action stands for, or 0 for the other rows.
	 */
	private int weiboTypeOf(String action) {
		if (action.equals("dalroro.intent.action.WEIBO_SINA")) {
			return WeiboUtils.TYPESINA;
		} else if (action.equals("dalroro.intent.action.WEIBO_TENCENT")) {
			return WeiboUtils.TYPETECENT;
		} else if (action.equals("dalroro.intent.action.WEIBO_WY163")) {
			return WeiboUtils.TYPE163;
		}
		// 0 marks a login or default-weibo row; callers test for a value above 0.
		return 0;
	}

	private String rowText(String action, String name) {
		WeiboConfig weiboConfig = WeiboConfig.getInstance(context);
		int weiboType = weiboTypeOf(action);
		if (weiboType > 0) {
			// Bound weibos get the change-binding text and the others get the not-bound text, each
			// formatted with the weibo name.
			int textId = weiboConfig.isExistWeibo(weiboType) ? resourceIds.getStringId("change_binding_weibo")
					: resourceIds.getStringId("account_notbind");
			return String.format(getString(textId), getWeiboName(weiboType));
		} else if (action.equals("dalroro.intent.action.login")) {
			String sid = SessionData.getInstance(context).getSessionId();
			if (TextUtils.isEmpty(sid)) {
				return getString(resourceIds.getStringId("account_notLogin"));
			}
			String userName = getSharedPreferences("hyt", 0).getString("userName", "");
			// Shows the saved user name from the hyt preferences, or the session id when that name
			// is empty.
			return String.format(getString(resourceIds.getStringId("account_login")), TextUtils.isEmpty(userName) ? sid : userName);
		}
		// Any action that is neither a weibo nor login is shown as the default-weibo row: its
		// name, a full-width colon, then the default weibo name or the account_noDefWeibo text.
		int defaultType = weiboConfig.getDefaultWeiboType();
		String defaultName = defaultType > 0 ? getWeiboName(defaultType) : getString(resourceIds.getStringId("account_noDefWeibo"));
		return name + "：" + defaultName;
	}

	/**
	 * Builds the rows afresh, so a login or bind done elsewhere shows on return.
	 */
	void showAccounts() {
		String[] names = getResources().getStringArray(resourceIds.getArrayId("accountName"));
		TypedArray icons = getResources().obtainTypedArray(resourceIds.getArrayId("accountIcon"));
		// showAccounts runs on every resume, so without clearing the old rows each return would
		// add a second set.
		accountLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		// names and icons are read with the same i, so both need at least as many entries as
		// actions.
		for (int i = 0; i < actions.length; i++) {
			View row = inflater.inflate(resourceIds.getLayoutId("user_account_item_view"), accountLayout, false);
			((ImageView) row.findViewById(resourceIds.getViewId("accountIcon"))).setImageDrawable(icons.getDrawable(i));
			TextView text = (TextView) row.findViewById(resourceIds.getViewId("accountTxt"));
			text.setText(rowText(actions[i], names[i]));
			// UserAccountBindCallback finds the text of a weibo row by this tag.
			text.setTag(actions[i]);
			row.setOnClickListener(this);
			accountLayout.addView(row);
		}
		// A TypedArray must be recycled after use; the drawables are already set by now.
		icons.recycle();
	}

	private void showDefaultWeiboDialog() {
		WeiboConfig weiboConfig = WeiboConfig.getInstance(context);
		int defaultType = weiboConfig.getDefaultWeiboType();
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, weiboNames));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (defaultType > 0) {
			// Types start at 1 and list positions at 0, so default type 3 checks position 2.
			listView.setItemChecked(defaultType - 1, true);
		}
		listView.setOnItemClickListener(new UserAccountItemClickListener(this, listView, weiboNames, defaultType, weiboConfig));
		// Only this path sets the flag; a tap on a weibo row clears it again.
		waitingDefaultSelection = true;
		defaultWeiboDialog = new AlertDialog.Builder(context).setTitle(resourceIds.getStringId("account_defWeibo"))
				.setView(listView).create();
		defaultWeiboDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Works because accountLayout holds only the rows added by showAccounts, in the order of
		// actions.
		String action = actions[accountLayout.indexOfChild(v)];
		int weiboType = weiboTypeOf(action);
		if (weiboType > 0) {
			waitingDefaultSelection = false;
			bindOrConfirm(weiboType, null, true);
		} else if (action.equals("dalroro.intent.action.login")) {
			// A tap on the login row while a session exists does nothing.
			if (TextUtils.isEmpty(SessionData.getInstance(context).getSessionId())) {
				new IntentOpener(context).openLogin(1004);
			}
		} else {
			showDefaultWeiboDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(resourceIds.getLayoutId("user_account_view"));
		// Must exist before any bind, since bindOrConfirm passes this field to
		// WeiboUtils.bindWeibo.
		bindCallback = new UserAccountBindCallback(this);
		actions = getResources().getStringArray(resourceIds.getArrayId("accountAction"));
		weiboNames = getResources().getStringArray(resourceIds.getArrayId("accountDefWeiboName"));

		View titleLayout = findViewById(resourceIds.getViewId("titleInclude"));
		((TextView) titleLayout.findViewById(resourceIds.getViewId("top_title_Text"))).setText(resourceIds.getStringId("title_account"));
		Button backBtn = (Button) titleLayout.findViewById(resourceIds.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new UserAccountCloseListener(this));
		accountLayout = (ViewGroup) findViewById(resourceIds.getViewId("accountLayout"));
		ReportAgent.logEventRecordWithNote(context, "v_USERACCOUNT", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs here and not in onCreate, so the rows show a login or bind finished on another
		// screen.
		showAccounts();
		ReportAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReportAgent.onPause(context);
	}
}
