/*
 * Runs the phone-number registration screen, where a user enters a mobile number, an SMS
 * verification code and a password twice. onCreate first resolves the ResourceIdLookup, because
 * every layout, view, string and drawable id is then looked up by name through it; after that it
 * sets up the title bar, the back and next buttons and the input rows. Clicks come to onClick: the
 * verification button checks only the mobile number and starts a task with 1113. The next button
 * checks all four fields in order, fills a UserBean and starts a task with 1112. The values read
 * during a click are stored in activity fields before the task starts, and each task is built with
 * this activity.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.report.ReportAgent;

public class UserRegisterAct extends BaseActivity implements View.OnClickListener {

    private String TAG = "UserRegisterAct";

    /**
     * Filled from mobileEdit by both click paths before any task starts; it stays null until the
     * first click.
     */
    String mobile = null;
    String verificationCode;

    /**
     * Read from SessionData at the end of onCreate.
     */
    long confId;
    Context context;
    ApiClient helper;
    UserBean userBean;

    /**
     * Assigned in onCreate before any view work, so nothing that resolves an id may run before
     * that.
     */
    ResourceIdLookup resources;

    private EditText countryEdit;
    private EditText mobileEdit;

    private Button verificationButton;
    EditText  verificationEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    /**
     * Built with this activity when the instance is constructed, which is before onCreate runs.
     */
    Handler handler = new UserRegisterResultHandler(this);

    /**
     * Each row layout contains its own inputEdit and tagTxt children, so the lookup is scoped to
     * the row v to reach that row's field. The tag label is hidden and the hint is the only
     * caption the row shows.
     */
    private EditText initInputField(View v, String hint) {
        EditText input = (EditText) v.findViewById(resources.getViewId("inputEdit"));
        input.setHint(hint);
        View tagTxt = v.findViewById(resources.getViewId("tagTxt"));
        tagTxt.setVisibility(View.GONE);
        return input;
    }

    private void initBackButton() {
        Button backBtn = (Button) this.findViewById(resources.getViewId("backBtn"));
        // The visibility comes from an integer resource, so that resource has to hold one of the
        // View visibility constants (VISIBLE 0, INVISIBLE 4, GONE 8).
        backBtn.setVisibility(this.getResources().getInteger(resources.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new RegisterActCloseListener(this));
    }

    /**
     * Pairs rows visually through their backgrounds: country over mobile uses top and bottom,
     * verification stands alone with round, and password over confirmation uses top and bottom.
     * Must run after setContentView and after resources is set.
     */
    void initViews() {

        View v;
        v = findViewById(resources.getViewId("chinaLayout"));
        countryEdit = initInputField(v, getString(resources.getStringId("mobileRegister_china")));
        // The country row shows a fixed value and cannot be edited.
        countryEdit.setEnabled(false);
        v.setBackgroundResource(resources.getDrawableId("list_bg_top_selector"));
        v = findViewById(resources.getViewId("mobileLayout"));
        mobileEdit = initInputField(v, getString(resources.getStringId("mobileRegister_mobile")));
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        v.setBackgroundResource(resources.getDrawableId("list_bg_bottom_selector"));
        verificationButton = (Button)findViewById(resources.getViewId("verificationBtn"));
        verificationButton.setOnClickListener(this);
        v = findViewById(resources.getViewId("verificationLayout"));
        verificationEdit = initInputField(v, getString(resources.getStringId("mobileRegister_mark")));
        verificationEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        v.setBackgroundResource(resources.getDrawableId("list_bg_round_selector"));

        v = findViewById(resources.getViewId("passwordLayout"));
        passwordEdit = initInputField(v, getString(resources.getStringId("mobileRegister_password")));
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The transformation method is what masks the typed characters as dots.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        v.setBackgroundResource(resources.getDrawableId("list_bg_top_selector"));
        v = findViewById(resources.getViewId("passwordLayout2"));
        confirmPasswordEdit = initInputField(v, getString(resources.getStringId("mobileRegister_surePassword")));
        confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        v.setBackgroundResource(resources.getDrawableId("list_bg_bottom_selector"));
    }

    /**
     * Returns a new task on every call, because an AsyncTask instance can be executed only once.
     */
    protected AsyncTask<Object, Integer, Object> newRequestTask() {

        return new UserRegisterTask(this);
    }

    @Override
    public void onClick(View v) {

        // Button ids are resolved by name on every click and compared with the clicked view's id.
        if (v.getId() == resources.getViewId("nextBtn")) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mobile = mobileEdit.getText().toString();
            if (isBlank(mobile)) {

                mobileEdit.setError(getString(resources.getStringId("mobileRegister_mobileNotNull")));
            } else {

                verificationCode = verificationEdit.getText().toString();

                if (isBlank(verificationCode)) {
                    verificationEdit.setError(getString(resources.getStringId("mobileRegister_markNotNull")));
                } else {

                    String passWord = passwordEdit.getText().toString();
                    // A blank password or one shorter than 6 characters is rejected, so "abc12" (5
                    // characters) fails and "abc123" passes.
                    if(isBlank(passWord) || passWord.length() < 6) {

                        passwordEdit.setError(getString(resources.getStringId("mobileRegister_passwordMinSixWord")));
                    } else {

                        String sePwd = confirmPasswordEdit.getText().toString();
                        if(isBlank(sePwd)) {

                            confirmPasswordEdit.setError(getString(resources.getStringId("mobileRegister_passwordNotNull")));
                        } else {

                            // A mismatch is reported on the first password field, not on the
                            // confirmation field.
                            if (!passWord.equals(sePwd)) {
                                passwordEdit.setError(getString(resources.getStringId("mobileRegister_passwordNotSame")));
                            } else {

                                // realName and tel both take the mobile number; the verification
                                // code is not put in the bean and stays only in the
                                // verificationCode field.
                                userBean = new UserBean();
                                userBean.realName = mobile;
                                userBean.tel = mobile;
                                userBean.pwd = passWord;

                                showProgress(getString(resources.getStringId("mobileRegister_loadingWait")));
                                // 1112 is the task argument for the next step; the progress dialog
                                // is shown before the task starts.
                                newRequestTask().execute(1112);
                                ReportAgent.logEventWithNote(context, "F_register_next", "手机注册-下一步操作");
                            }
                        }
                    }
                }
            }
        } else if(v.getId() == resources.getViewId("verificationBtn")){

            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mobile = mobileEdit.getText().toString();
            if (isBlank(mobile)) {

                mobileEdit.setError(getString(resources.getStringId("mobileRegister_mobileNotNull")));
            } else {

                showProgress(getString(resources.getStringId("mobileRegister_loadingWait")));
                // 1113 is the task argument for requesting a verification code; only a non-blank
                // mobile number is needed.
                newRequestTask().execute(1113);
                ReportAgent.logEventWithNote(context, "F_register_verification", "手机注册-获取验证码操作");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // context is assigned first because the resource lookup and the ReportAgent calls in the
        // later lifecycle methods take it.
        context = this;
        resources = ResourceProvider.getInstance(context);

        helper = new ApiClient();
        this.setContentView(resources.getLayoutId("user_register_view"));

        RelativeLayout layout = (RelativeLayout) this.findViewById(resources.getViewId("titlelayout"));
        layout.setBackgroundResource(resources.getDrawableId("bg_top"));
        TextView titleTxt = (TextView) this.findViewById(resources.getViewId("titleTxt"));
        titleTxt.setText(this.getString(resources.getStringId("mobileRegister_register")));
        initBackButton();

        Button nextBtn = (Button) this.findViewById(resources.getViewId("nextBtn"));
        nextBtn.setText(this.getString(resources.getStringId("mobileRegister_next")));
        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.setOnClickListener(this);

        initViews();

        confId = SessionData.getInstance(context).getConfId();
        ReportAgent.logEventRecordWithNote(context, "v_user_register", "");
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
