/*
 * Signs a user in with a mobile number. onCreate reads the source extra, gets the session and a
 * result handler, then sets up the title bar and the two input fields. onClick hides the keyboard
 * and checks the number. It then either shows a progress dialog and starts a login task with the
 * number and password, or asks for a code with the number alone. The task and the handler are both
 * given this activity, and the fields set in onCreate must be in place before the first click.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.report.ReportAgent;

/**
 * Login with a mobile number and its password (task 10551299). A number without an account, or a
 * forgotten password, gets a verify code (task 10551300) that is entered as the password; a number
 * still without an account then goes on to complete its profile (UserLoginForMobileResultHandler).
 * "from_key" is handed on as the source that decides the screen after login.
 */
public class UserLoginForMobile extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the activity itself in onCreate, before SessionData and ReportAgent are given it.
	 */
	Context context;
	/**
	 * Trimmed number from the latest click; it is set on every click, even when it then turns out
	 * blank.
	 */
	String account;
	/**
	 * Set only on a login click and kept untrimmed, so surrounding spaces stay part of the
	 * password or code.
	 */
	String password;
	/**
	 * The "from_key" extra, 0 when the intent has none.
	 */
	int fromSource;
	SessionData accountManager;
	Handler loginHandler;
	UserBean userInfo;

	private EditText mobileEdit;
	private EditText passwordEdit;

	private void initTitleBar() {
		View titleLayout = findViewById(resourceIds.getViewId("titleInclude"));
		TextView titleText = (TextView) titleLayout.findViewById(resourceIds.getViewId("top_title_Text"));
		titleText.setText(resourceIds.getStringId("title_login_mobile"));
		Button backBtn = (Button) titleLayout.findViewById(resourceIds.getViewId("backBtn"));
		// Visibility comes from an integer resource rather than a fixed View constant.
		backBtn.setVisibility(getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new UserLoginForMobileCloseListener(this));
	}

	private void initViews() {
		mobileEdit = initInputField("mobileLayout", "mobileRegister_mobile");
		mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordEdit = initInputField("passwordLayout", "login_pwd_hint");
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Masks the typed characters on screen, whatever the input type.
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		findViewById(resourceIds.getViewId("loginBtn")).setOnClickListener(this);
		findViewById(resourceIds.getViewId("forgetPwdBtn")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Hidden before validation so an error or the progress dialog is not covered by the
		// keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		account = mobileEdit.getText().toString().trim();
		// Both buttons need the number; login also needs the password (or the code).
		if (isBlank(account)) {
			// A blank number stops both buttons here, so no task starts.
			mobileEdit.setError(getString(resourceIds.getStringId("mobileRegister_mobileNotNull")));
		} else if (id == resourceIds.getViewId("loginBtn")) {
			password = passwordEdit.getText().toString();
			if (isBlank(password)) {
				passwordEdit.setError(getString(resourceIds.getStringId("login_pwdNotNull")));
			} else {
				showProgress(getString(resourceIds.getStringId("pleaseWait")));
				// The same call logs in with a password or with a code received through the forgot
				// button.
				new UserLoginForMobileTask(this).execute(10551299, account, password);
				// Logged once the task is started, whatever the login's outcome.
				ReportAgent.logEventWithNote(context, "F_login_mobile", "手机号登录");
			}
		} else if (id == resourceIds.getViewId("forgetPwdBtn")) {
			showProgress(getString(resourceIds.getStringId("mobileRegister_loadingWait")));
			// A code request needs only the number, so the password field is not read or checked.
			new UserLoginForMobileTask(this).execute(10551300, account);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(resourceIds.getLayoutId("user_login_mobile"));
		accountManager = SessionData.getInstance(context);
		// Read before the handler is built, so it is already set when a result arrives.
		fromSource = getIntent().getIntExtra("from_key", 0);
		loginHandler = new UserLoginForMobileResultHandler(this);

		initTitleBar();
		initViews();
		ReportAgent.logEventRecordWithNote(context, "v_user_login_mobile", "");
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
