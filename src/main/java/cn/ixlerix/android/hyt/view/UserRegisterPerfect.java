/*
 * Runs the "complete your profile" screen shown after registration. It gathers name, company,
 * position, email, WeChat, QQ, description and an avatar. onCreate builds the title bar, finish
 * button and back button, then checks the login extras and closes the screen if they are unusable;
 * after that it creates the ApiClient and the input rows. When loginType is 1 it also shows a
 * progress dialog and starts RegisterPerfectTask with 168820740 right away. The finish button,
 * which is the view named loginBtn, validates the required fields and starts the same task type
 * with 100002 and a UserBean. The gallery and camera buttons share one lazily created
 * PhotoIntentHelper whose results come in through onActivityResult and the handler.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PhotoIntentHelper;
import com.dalroro.api.weibo.bean.User;
import com.dalroro.report.ReportAgent;

public class UserRegisterPerfect extends BaseActivity implements View.OnClickListener {

    Context context;
    ApiClient helper;

    Handler handler = new RegisterPerfectHandler(this);
    int avatarSize;

    /**
     * Takes ids the caller has already resolved, so callers must pass a string id for the label, a
     * string id for the hint and a drawable id for the background. The children are looked up
     * inside parentView because every row reuses the same child ids.
     */
    private EditText initInputField(View parentView, int inputFieldNameId, int tagTextId, int containerBackgroundId) {
        parentView.setBackgroundResource(containerBackgroundId);
        TextView tagView = (TextView) parentView.findViewById(getResourceId("completeInforTagTxt"));
        tagView.setText(inputFieldNameId);
        EditText editView = (EditText) parentView.findViewById(getResourceId("completeInforEditTxt"));
        editView.setHint(tagTextId);
        return editView;
    }

    ImageView avatarView;
    EditText userNameEdit;
    EditText companyEdit;
    EditText positionEdit;
    EditText emailEdit;
    EditText weixinEdit;
    EditText qqEdit;
    EditText descriptionEdit;

    TextView userNameView;
    SessionData sessionData;
    PhotoIntentHelper mediaPicker;

    void showUserProfile(User user) {

        // A null user is ignored and the fields keep their current contents. Otherwise the avatar
        // URL is saved to SessionData before the image is loaded, with photo_default as the
        // fallback drawable.
        if(user != null) {

            String imgUrl = user.getProfile_image_url();
            sessionData.setUserAvatar(imgUrl);
            loadImage(user.getProfile_image_url(), avatarView, null, resourceIds.getDrawableId("photo_default"));
            userNameEdit.setText(user.getName());
            descriptionEdit.setText(user.getDescription());
        }
    }

    private void initViews() {

        avatarView = (ImageView) this.findViewById("completeUserHeadImg");
        findViewById("xianceBtn").setOnClickListener(this);
        findViewById("paiSheBtn").setOnClickListener(this);
        userNameView      = (TextView)findViewById("userNameTxt");
        // For a phone account the number row stays visible and the name row uses the middle
        // background. For other logins the number row is hidden and the name row becomes the top
        // of the group.
        if(loginType == 0) {
            userNameView.setText(userName);
            userNameEdit = initInputField(findViewById("completeUserName"), resourceIds.getStringId("userName"), resourceIds.getStringId("userNameHint"), resourceIds.getDrawableId("list_bg_middle_selector"));
        } else {
            findViewById("userNameLayout").setVisibility(View.GONE);
            userNameEdit = initInputField(findViewById("completeUserName"), resourceIds.getStringId("userName"), resourceIds.getStringId("userNameHint"), resourceIds.getDrawableId("bg_list_top_unselect"));
        }

        companyEdit = initInputField(findViewById("completeUserComp"), resourceIds.getStringId("userComp"), resourceIds.getStringId("userCompHint"), resourceIds.getDrawableId("list_bg_middle_selector"));
        positionEdit = initInputField(findViewById("completeUserPosition"), resourceIds.getStringId("userPosition"), resourceIds.getStringId("userPositionHint"), resourceIds.getDrawableId("bg_list_bottom_unselect"));
        emailEdit = initInputField(findViewById("completeUserEmail"), resourceIds.getStringId("userEmail"), resourceIds.getStringId("userEmailHint"), resourceIds.getDrawableId("bg_list_top_unselect"));
        weixinEdit = initInputField(findViewById("completeUserWeixin"), resourceIds.getStringId("userWeixin"), resourceIds.getStringId("userWeixinHint"), resourceIds.getDrawableId("list_bg_middle_selector"));
        qqEdit = initInputField(findViewById("completeUserQQ"), resourceIds.getStringId("userQQ"), resourceIds.getStringId("userQQHint"), resourceIds.getDrawableId("bg_list_bottom_unselect"));

        // The description field is found inside its own layout and gets the round background
        // directly on the EditText.
        descriptionEdit = ((EditText)findViewById("completeUserDescribeLayout").findViewById(getResourceId("completeUserDescribeEditTxt")));
        descriptionEdit.setBackgroundResource(resourceIds.getDrawableId("bg_list_round_unselect"));
        descriptionEdit.setMinEms(3);
    }

    private void initBackButton() {

        Button backBtn = (Button) this.findViewById(resourceIds.getViewId("backBtn"));
        backBtn.setVisibility(this.getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new RegisterPerfectCloseListener(this));
    }

    protected AsyncTask<Object, Integer, Object> newSubmitTask() {

        return new RegisterPerfectTask(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult", "resultCode=" + resultCode);
        if(mediaPicker != null) {
            mediaPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    int status = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are compared by resource name: loginBtn submits, and xianceBtn and paiSheBtn open
        // the gallery or the camera.
        if (id == resourceIds.getViewId("loginBtn")) {

            // Hides the soft keyboard before the errors or the progress dialog appear.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            UserBean userBean = new UserBean();
            // loginType 0 sends the phone number and password. loginType 1 sends the external id
            // as ouId with ouType set to 1.
            if(loginType == 0) {
                userBean.tel = userName;
                userBean.pwd = userPassword;
            } else if(loginType == 1) {
                userBean.ouId   = userName;
                userBean.ouType = loginType;
            }

            // Name, company and position are required and are checked in that order. The first
            // blank field gets its hint text as the error, and the click ends there.
            String value = userNameEdit.getText().toString();
            if (isBlank(value)) {
                userNameEdit.setError(getStringByName("userNameHint")); return;
            }
            userBean.realName = value;

            value = companyEdit.getText().toString();
            if (isBlank(value)) {
                companyEdit.setError(getStringByName("userCompHint")); return;
            }
            userBean.company = value;

            value = positionEdit.getText().toString();
            if (isBlank(value)) {
                positionEdit.setError(getStringByName("userPositionHint")); return;
            }
            // tel is overwritten with the userNameView text, which was set to userName only for
            // loginType 0.
            userBean.tel = userNameView.getText().toString();
            userBean.wxNo   = weixinEdit.getText().toString();
            userBean.qq     = qqEdit.getText().toString();
            userBean.email  = emailEdit.getText().toString();
            userBean.note   = descriptionEdit.getText().toString();
            // value holds the position text here, because it was reassigned by the last check.
            userBean.postion = value;

            //设置等待进度条
            showProgress(getStringByName("userLoadwait"));
            // The progress dialog is shown before the task starts; the task gets 100002 and the
            // filled bean.
            newSubmitTask().execute(100002, userBean);
            ReportAgent.logEventWithNote(context, "F_register_perfect_finish", "完善信息-点击完成操作");

        } else if (id == getResourceId("xianceBtn")) {

            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // The same dimension value is used as both the width and the height, so the picked
            // image is cropped square at a 1:1 aspect.
            avatarSize = getDimensionOffset(resourceIds.getDimenId("imge_wh"));
            // The helper is built on the first click only, so the timestamped file name, for
            // example avator_ followed by the milliseconds and .jpg, stays the same for later
            // picks.
            if(mediaPicker == null) {
                long current = System.currentTimeMillis();
                String postfix = "avator_" + current + ".jpg";
                mediaPicker = new PhotoIntentHelper(context, "hyt/media/", postfix, handler);
            }
            mediaPicker.pickFromGallery(1, 1, avatarSize, avatarSize, true);
            ReportAgent.logEventWithNote(context, "F_register_perfect_xiangce", "完善信息-选择相册操作");

        } else if (id == getResourceId("paiSheBtn")){

            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            avatarSize = getDimensionOffset(resourceIds.getDimenId("imge_wh"));
            if(mediaPicker == null) {
                long current = System.currentTimeMillis();
                String postfix = "avator_" + current + ".jpg";
                mediaPicker = new PhotoIntentHelper(context, "hyt/media/", postfix, handler);
            }
            mediaPicker.takePhoto(1, 1, avatarSize, avatarSize, true);
            ReportAgent.logEventWithNote(context, "F_register_perfect_paizhao", "完善信息-选择拍照操作");
        }
    }

    String userName;
    String userPassword;
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view must be set before any of the findViewById calls below, and the title
        // and buttons are set up before the extras are checked.
        this.setContentView(resourceIds.getLayoutId("user_complete_infor"));
        context = this;
        sessionData = SessionData.getInstance(context);

        RelativeLayout layout = (RelativeLayout) this.findViewById(resourceIds.getViewId("titleLayout"));
        layout.setBackgroundResource(resourceIds.getDrawableId("bg_top"));

        TextView title = (TextView) findViewById(resourceIds.getViewId("titleTxt"));
        title.setText(getStringByName("title_user_complete"));

        Button loginBtn = (Button) findViewById(resourceIds.getViewId("loginBtn"));
        loginBtn.setBackgroundResource(resourceIds.getDrawableId("btn_index_selector"));
        loginBtn.setText(resourceIds.getStringId("btn_completeInforFinish_name"));
        loginBtn.setVisibility(View.VISIBLE);
        loginBtn.setOnClickListener(this);

        initBackButton();

        Intent entryIntent;
        Bundle bundle;

        entryIntent = getIntent();
        bundle      = entryIntent.getExtras();

        // Each finish() is followed by return so that the ApiClient, the input rows and the task
        // start are skipped for a screen that is closing.
        if (null == bundle) {
            finish();
            return;
        } else {

            userName            = bundle.getString("user_name");
            userPassword        = bundle.getString("user_pwd");
            // A missing user_login extra counts as 0, which then requires both a non-blank name
            // and a non-blank password.
            loginType           = bundle.getInt("user_login", 0);
            if (loginType == 0) {       // user name should be tel


                if (isBlank(userName) || isBlank(userPassword)) {
                    finish();
                    return;
                }
            } else if (loginType == 1) {
                if (isBlank(userName)) {
                    finish();
                    return;
                }
            }
        }

        helper = new ApiClient(context);

        initViews();

        // Only loginType 1 starts a task at creation. It runs after initViews so that the views
        // any result fills in already exist.
        if (loginType == 1) {

            //设置等待进度条
            showProgress(getStringByName("pdialog_tip"));
            newSubmitTask().execute(168820740);
        }

        ReportAgent.logEventRecordWithNote(context, "v_register_perfect", "");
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
