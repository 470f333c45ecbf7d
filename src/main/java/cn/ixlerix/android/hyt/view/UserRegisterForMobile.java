/*
 * Runs the profile-completion screen that follows registration or a third-party login. onCreate
 * sets up the title bar, then reads the user_name, user_pwd, user_login and user_FROM extras, and
 * closes the screen when the extras or the required credentials are missing. Only after that does
 * it build the ApiClient and the input rows. The finish button checks name, company and position,
 * builds a UserBean and starts RegisterMobileTask with 100002 and the bean. The gallery and camera
 * buttons share one PhotoIntentHelper, created on first use with this activity's handler, and
 * onActivityResult forwards picker results to it. showUserProfile fills the avatar, name and
 * description from a User and stores the avatar URL in SessionData.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PhotoIntentHelper;
import com.dalroro.api.weibo.bean.User;
import com.dalroro.report.ReportAgent;

public class UserRegisterForMobile extends BaseActivity implements View.OnClickListener {

    Context context;
    ApiClient helper;

    /**
     * Given to PhotoIntentHelper when it is created, so picker results come back through this
     * handler.
     */
    Handler handler = new RegisterMobileHandler(this);
    int avatarSize;

    /**
     * Resolves every id by name, sets the row background and puts the row's label and hint from
     * string resource ids. Both child lookups are scoped to the container, because every row uses
     * the same child ids.
     */
    private EditText initInputField(String parentViewId, String inputFieldNameId, String tagTextId, String containerBackgroundId) {
        View container = findViewById(resourceIds.getViewId(parentViewId));
        container.setBackgroundResource(resourceIds.getDrawableId(containerBackgroundId));
        TextView tagView = (TextView) container.findViewById(resourceIds.getViewId("completeInforTagTxt"));
        tagView.setText(resourceIds.getStringId(inputFieldNameId));
        int hintId = resourceIds.getStringId(tagTextId);
        EditText editView = (EditText) container.findViewById(resourceIds.getViewId("completeInforEditTxt"));
        editView.setHint(hintId);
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

    /**
     * Dereferences user with no null check, so callers must pass a non-null User. The avatar URL
     * is saved to SessionData before the image load starts.
     */
    void showUserProfile(User user) {

        String imgUrl = user.getProfile_image_url();
        sessionData.setUserAvatar(imgUrl);
        loadImage(user.getProfile_image_url(), avatarView, null, resourceIds.getDrawableId("photo_default"));
        userNameEdit.setText(user.getName());
        descriptionEdit.setText(user.getDescription());
    }

    private void initTitleBar() {

        int backgroundId = resourceIds.getDrawableId("bg_top");

        // 设置标题字体颜色
        int fontColorId  = resourceIds.getColorId("top_font_color");
        int titleTextId  = resourceIds.getViewId("top_title_Text");

        View titleInclude = findViewById(resourceIds.getViewId("titleInclude"));       // 顶部标题栏

        // 设置顶部标题栏背景
        if (backgroundId != -1) {
            titleInclude.setBackgroundResource(backgroundId);
        }
        TextView titleText = (TextView) titleInclude.findViewById(titleTextId);
        // 设置标题字体颜色
        if (fontColorId != -1) {
            titleText.setTextColor(this.getResources().getColor(fontColorId));
        }
        // 设置标题文字
        titleText.setText(this.getResources().getString(resourceIds.getStringId("title_user_complete")));

        Button backBtn = (Button) titleInclude.findViewById(resourceIds.getViewId("backBtn"));
        backBtn.setVisibility(this.getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new RegisterMobileCloseListener(this));

        // The finish button is the view named btn_refresh; onClick compares clicks with that same
        // id.
        Button btn_finish = (Button) findViewById("btn_refresh");
        int int_Finish_id = resourceIds.getDrawableId("btn_index");
        btn_finish.setBackgroundResource(int_Finish_id); //设置完成按钮背景
        btn_finish.setText(getString(resourceIds.getStringId("btn_completeInforFinish_name"))); //按钮文字
        btn_finish.setOnClickListener(this);
    }

    private void initViews() {

        avatarView = (ImageView) this.findViewById(resourceIds.getViewId("completeUserHeadImg"));

        findViewById(resourceIds.getViewId("xianceBtn")).setOnClickListener(this);

        findViewById(resourceIds.getViewId("paiSheBtn")).setOnClickListener(this);

        userNameView      = (TextView)findViewById(resourceIds.getViewId("userNameTxt"));
        // Shows the stored user name as the phone number only for loginType 0.
        if(loginType == 0) {
            userNameView.setText(userName);
        }
        userNameEdit = initInputField("completeUserName", "userName", "userNameHint", "list_bg_middle_selector");
        companyEdit = initInputField("completeUserComp", "userComp", "userCompHint", "list_bg_middle_selector");
        positionEdit = initInputField("completeUserPosition", "userPosition", "userPositionHint", "bg_list_bottom_unselect");
        emailEdit = initInputField("completeUserEmail", "userEmail", "userEmailHint", "bg_list_top_unselect");
        weixinEdit = initInputField("completeUserWeixin", "userWeixin", "userWeixinHint", "list_bg_middle_selector");
        qqEdit = initInputField("completeUserQQ", "userQQ", "userQQHint", "bg_list_bottom_unselect");

        View v = findViewById("completeUserDescribeLayout");
        descriptionEdit = (EditText) v.findViewById(resourceIds.getViewId("completeUserDescribeEditTxt"));
        v.setBackgroundResource(resourceIds.getDrawableId("bg_list_round_unselect"));
    }

    protected AsyncTask<Object, Integer, Object> newSubmitTask() {

        return new RegisterMobileTask(this);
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
        int btnFinish_id = resourceIds.getViewId("btn_refresh");

        if (id == btnFinish_id) {

            UserBean userBean = new UserBean();
            // loginType 0 is a phone account, so its number and password go into tel and pwd.
            // loginType 1 records the external id in ouId and stores the type in ouType. Any other
            // value sets neither.
            if(loginType == 0) {
                userBean.tel = userName;
                userBean.pwd = userPassword;
            } else if(loginType == 1) {
                userBean.ouId   = userName;
                userBean.ouType = loginType;
            }

            // The checks stop at the first blank required field and return, so the error shows on
            // that field and no task starts.
            String value = userNameEdit.getText().toString();
            if (isBlank(value)) {
                userNameEdit.setError(getString(resourceIds.getStringId("userNameHint"))); return;
            }
            userBean.realName = value;

            value = companyEdit.getText().toString();
            if (isBlank(value)) {
                companyEdit.setError(getString(resourceIds.getStringId("userCompHint"))); return;
            }
            userBean.company = value;

            value = positionEdit.getText().toString();
            if (isBlank(value)) {
                positionEdit.setError(getString(resourceIds.getStringId("userPositionHint"))); return;
            }
            // tel is replaced by the text of userNameView, which initViews fills with userName
            // only when loginType is 0.
            userBean.tel = userNameView.getText().toString();
            userBean.wxNo   = weixinEdit.getText().toString();
            userBean.qq     = qqEdit.getText().toString();
            userBean.email  = emailEdit.getText().toString();
            userBean.note   = descriptionEdit.getText().toString();
            // value holds the position text at this point, because it was reassigned by the last
            // check.
            userBean.postion = value;

            showProgress(getString(resourceIds.getStringId("logining")));
            newSubmitTask().execute(100002, userBean);

        } else if (id == resourceIds.getViewId("xianceBtn")) {

            // The avatar is square: one dimension resource gives both the output width and height,
            // and the aspect is 1:1.
            avatarSize = getDimensionOffset(resourceIds.getDimenId("avator_imgWH"));
            // The helper is created only once, so the file name, for example avator_ followed by
            // the current milliseconds and .jpg, is fixed at the first gallery or camera click and
            // reused by later picks.
            if(mediaPicker == null) {
                long current = System.currentTimeMillis();
                String postfix = "avator_" + current + ".jpg";
                mediaPicker = new PhotoIntentHelper(context, "hyt/media/", postfix, handler);
            }
            mediaPicker.pickFromGallery(1, 1, avatarSize, avatarSize, true);

        } else if (id == resourceIds.getViewId("paiSheBtn")){

            avatarSize = getDimensionOffset(resourceIds.getDimenId("avator_imgWH"));
            if(mediaPicker == null) {
                long current = System.currentTimeMillis();
                String postfix = "avator_" + current + ".jpg";
                mediaPicker = new PhotoIntentHelper(context, "hyt/media/", postfix, handler);
            }
            mediaPicker.takePhoto(1, 1, avatarSize, avatarSize, true);
        }
    }
    /**
     * Set from the intent extras in onCreate. loginType defaults to 0 when the extra is absent.
     */
    int fromSource;
    private String userName;
    String userPassword;
    private int loginType;
    private int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(resourceIds.getLayoutId("user_register_mobile"));

        context = this;
        sessionData = SessionData.getInstance(context);

        Intent entryIntent;
        Bundle bundle;

        initTitleBar();

        entryIntent = getIntent();
        bundle      = entryIntent.getExtras();

        // Each finish() is followed by return so that the ApiClient and initViews are not set up
        // for a screen that is closing.
        if (null == bundle) {
            finish();
            return;
        } else {

            userName            = bundle.getString("user_name");
            userPassword        = bundle.getString("user_pwd");
            // A missing user_login extra counts as 0, so the phone-account check below then
            // requires both name and password.
            loginType           = bundle.getInt("user_login", 0);
            fromSource          = bundle.getInt("user_FROM", 0);

            if (loginType == 0) {       // user name should be tel

                // For loginType 0 both values must be non-blank. For loginType 1 only the name is
                // checked, and other values pass with no check.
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

        ReportAgent.logEventRecordWithNote(mContext, "v_register_perfect", "");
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
