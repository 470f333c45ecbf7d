/*
 * Collects the login input and starts the work off the UI thread. The name and password go to
 * createLoginTask; the mobile and sign-up buttons hand over to other screens and finish this one;
 * the weibo buttons start a bind with a new UserLoginBindCallback. fromSource, read from from_key
 * in onCreate, decides both the screen after login and whether Back asks to quit. loginHandler is
 * built once in onCreate.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;

import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.report.ReportAgent;

/**
 * Login screen, opened by the action dalroro.intent.action.login with the extra "from_key": user
 * name and password (task 10551299), or a bound weibo account (WeiboUtils.bindWeibo, then task
 * 11599875 through UserLoginBindCallback). It also leads to the mobile login and the mobile sign-up.
 * With from_key 0 it is the first screen, so Back asks before quitting the app.
 */
public class UserLogin extends BaseActivity implements View.OnClickListener {

	Context context;
	/** 0 opens the main view after login; any other value only finishes. */
	int fromSource;
	/** The weibo type of the bound account being signed in with. */
	int bindWeiboType;
	/** The weibo uid of the bound account being signed in with. */
	String bindWeiboUid;
	/** The user id the server returned. */
	Long userId;
	Handler loginHandler;

	private EditText nameEdit;
	private EditText passwordEdit;

	/**
	 * Returns a new task for every login, since an AsyncTask instance can execute only once;
	 * because the method is protected, a subclass can return another task.
	 */
	protected AsyncTask<Object, Integer, Object> createLoginTask() {
		return new UserLoginTask(this);
	}

	private void initTitleBar() {
		View titleLayout = findViewById(resourceIds.getViewId("titleInclude"));
		TextView titleText = (TextView) titleLayout.findViewById(resourceIds.getViewId("top_title_Text"));
		titleText.setText(resourceIds.getStringId("title_login"));
		Button backBtn = (Button) titleLayout.findViewById(resourceIds.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new UserLoginCloseListener(this));
	}

	private void initViews() {
		nameEdit = initInputField("loginNameLayout", "login_name_hint");
		passwordEdit = initInputField("loginPwdLayout", "login_pwd_hint");
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The transformation masks what is typed, whatever the input type.
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// The ids are looked up by name, and all six buttons share onClick, which tells them apart
		// by id.
		String[] buttons = { "loginBtn", "mobileLoginBtn", "registerBtn", "sinaLoginBtn", "tencentLoginBtn", "wy163LoginBtn" };
		for (String name : buttons) {
			findViewById(resourceIds.getViewId(name)).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == resourceIds.getViewId("loginBtn")) {
			// Hides the soft keyboard before the checks show an error or a progress dialog.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			String name = nameEdit.getText().toString().trim();
			// Only the name is trimmed; the password is sent exactly as typed.
			String pwd = passwordEdit.getText().toString();
			// Both fields are needed; the first empty one is flagged and nothing is sent.
			if (isBlank(name)) {
				nameEdit.setError(getString(resourceIds.getStringId("login_nameNotNull")));
			} else if (isBlank(pwd)) {
				passwordEdit.setError(getString(resourceIds.getStringId("login_pwdNotNull")));
			} else {
				showProgress(getString(resourceIds.getStringId("pleaseWait")));
				// The task gets the request code first, then the name and then the password.
				createLoginTask().execute(10551299, name, pwd);
				ReportAgent.logEventWithNote(context, "F_login", "用户登录");
			}
		} else if (id == resourceIds.getViewId("mobileLoginBtn")) {
			Intent intent = new Intent(context, UserLoginForMobile.class);
			// from_key is passed on so the mobile login ends the same way, and this screen
			// finishes so Back does not return to it.
			intent.putExtra("from_key", fromSource);
			startActivity(intent);
			finish();
		} else if (id == resourceIds.getViewId("registerBtn")) {
			// The sign-up screen gets no from_key.
			startActivity(new Intent(context, UserRegisterAct.class));
			finish();
		} else if (id == resourceIds.getViewId("sinaLoginBtn")) {
			// Each weibo button binds its own type, and the result goes to a new
			// UserLoginBindCallback.
			WeiboUtils.bindWeibo(this, WeiboUtils.TYPESINA, new UserLoginBindCallback(this));
		} else if (id == resourceIds.getViewId("tencentLoginBtn")) {
			WeiboUtils.bindWeibo(this, WeiboUtils.TYPETECENT, new UserLoginBindCallback(this));
		} else if (id == resourceIds.getViewId("wy163LoginBtn")) {
			WeiboUtils.bindWeibo(this, WeiboUtils.TYPE163, new UserLoginBindCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(resourceIds.getLayoutId("user_loginview"));
		// A missing extra gives 0, the value that opens the main view after login and makes Back
		// ask to quit.
		fromSource = getIntent().getIntExtra("from_key", 0);
		loginHandler = new UserLoginResultHandler(this);

		initTitleBar();
		initViews();
		ReportAgent.logEventRecordWithNote(context, "v_user_login", "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As the first screen, Back asks whether to quit; UserLoginFinishCallback ends the app.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromSource == 0) {
			DialogFactory.create(this, 2, getString(resourceIds.getStringId("app_quit")),
					new UserLoginFinishCallback(this)).show();
			return true;
		}
		// Other keys, and Back when fromSource is not 0, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReportAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}
}
