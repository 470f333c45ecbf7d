/*
 * Shows one participant's profile, first as a loading state and then as a scroll view with the
 * avatar, name, position and company, four contact rows and three count rows. onCreate sets the
 * layout and builds the title bar, then calls initViews. initViews reads the "id" extra, finds and
 * wires every view, and starts the load task. bindData later fills the views from the participant
 * field, hides any row whose value is empty and picks each row's background from its visible
 * neighbours so the rows read as grouped lists. Tapping the phone row dials the number, and
 * tapping the qq, weixin or email row copies its value to the clipboard.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ParticipantBean;

import com.dalroro.android.common.ListLoader;
import com.dalroro.android.common.utils.PhoneUtils;
import com.dalroro.android.common.widget.RoundedImageView;
import com.dalroro.report.ReportAgent;

public class FriendDetailView extends BaseActivity implements View.OnClickListener
{
    private Context context;
    /**
     * Taken from the "id" extra in initViews. It stays 0 when the extras bundle is missing.
     */
    long friendId;
    /**
     * This field is package-visible and is never assigned in this class, so it must be set from
     * outside before bindData runs. onClick also dereferences it, but rows can only be tapped once
     * bindData has made the scroll view visible.
     */
    ParticipantBean participant;
    private ScrollView scrollView;
    /**
     * This is the android.text variant, obtained from the clipboard system service. onClick writes
     * the qq, weixin or email text into it.
     */
    private ClipboardManager clipboard;
    private ImageView avatarView;
    private TextView nameView;
    private TextView positionView;
    private TextView companyView;
    private TextView phoneView;
    private TextView qqView;
    private TextView weixinView;
    private TextView emailView;
    private TextView activityView;
    private TextView guestView;
    private TextView agreeView;
    private TextView phoneLabel;
    private TextView qqLabel;
    private TextView weixinLabel;
    private TextView emailLabel;
    private View phoneLayout;
    private View qqLayout;
    private View weixinLayout;
    private View emailLayout;
    /**
     * Built in initViews from context, so onCreate must set context before initViews runs.
     */
    ApiClient apiClient = null;
    /**
     * Shows the loading state while the task runs. bindData ends it with showResult(true, null),
     * and a missing extras bundle ends it with the notResultTip message.
     */
    ListLoader loadingHelper;
    FriendDetailHandler dataLoader;
    private static boolean loaded = false;

    /**
     * Styles the title bar from looked-up resources. A lookup result of -1 means the resource is
     * absent, so the layout's own background or text colour stays.
     */
    private void initTitleBar()
    {
        int bg_id = resourceIds.getDrawableId("bg_top");
        int font_color_id = resourceIds.getColorId("top_font_color");
        int textId = resourceIds.getViewId("top_title_Text");
        View titleBar = findViewById(resourceIds.getViewId("titleLayout"));
        if (bg_id != -1)
        {
            titleBar.setBackgroundResource(bg_id);
        }

        TextView textView = (TextView) findViewById(textId);
        if (font_color_id != -1)
        {
            textView.setTextColor(getResources().getColor(font_color_id));
        }
        textView.setText(getResources().getString(resourceIds.getStringId("title_friend_detaild")));

        Button closeButton = (Button) this.findViewById(resourceIds.getViewId("backBtn"));
        // The integer resource holds a View visibility constant, so configuration decides whether
        // the back button is shown.
        closeButton.setVisibility(getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
        closeButton.setOnClickListener(new FriendDetailCloseListener(this));
    }

    private void initViews()
    {
        // Loading is shown before anything else, so it already covers the screen if the extras
        // turn out to be missing.
        loadingHelper = new ListLoader(this, new FriendDetailRefreshListener(this));
        loadingHelper.showLoading();

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no id to load. The loader switches straight to its failure
        // message, no task starts, and none of the views below are wired.
        if (bundle == null)
        {
            showToast(getString(resourceIds.getStringId("params_error")));
            loadingHelper.showResult(false, getString(resourceIds.getStringId("notResultTip")));
            return;
        }
        int from_key = bundle.getInt("from_key");
        if (from_key == 0)
        {
        }
        friendId = bundle.getLong("id");

        apiClient = new ApiClient(context);
        dataLoader = new FriendDetailHandler(this);

        scrollView = (ScrollView) findViewById(resourceIds.getViewId("friendScrollView"));
        // The profile stays hidden until bindData, which is the step that makes it visible.
        scrollView.setVisibility(View.GONE);
        View headLayout = findViewById(resourceIds.getViewId("headLayout"));
        headLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));
        avatarView = (RoundedImageView) findViewById(resourceIds.getViewId("friendHeadImg"));
        nameView = (TextView) findViewById(resourceIds.getViewId("friendName"));
        positionView = (TextView) findViewById(resourceIds.getViewId("friendPosition"));
        companyView = (TextView) findViewById(resourceIds.getViewId("friendComp"));
        activityView = (TextView) findViewById(resourceIds.getViewId("friendActivity"));
        guestView = (TextView) findViewById(resourceIds.getViewId("friendGuest"));
        agreeView = (TextView) findViewById(resourceIds.getViewId("friendAgree"));

        // Each contact row reuses one item layout, so its label and value are found inside the row
        // by the same two child ids. The label's setText takes a string resource id. The starting
        // backgrounds (top, middle, middle, bottom) are recomputed by bindData.
        phoneLayout = findViewById(resourceIds.getViewId("friendPhone"));
        phoneView = (TextView) phoneLayout.findViewById(resourceIds.getViewId("describeItemContent"));
        phoneView.setFocusable(false);
        phoneLabel = (TextView) phoneLayout.findViewById(resourceIds.getViewId("describeItem"));
        phoneLabel.setText(resourceIds.getStringId("friendPhone"));
        phoneLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
        phoneLayout.setOnClickListener(this);

        qqLayout = findViewById(resourceIds.getViewId("friendQQ"));
        qqView = (TextView) qqLayout.findViewById(resourceIds.getViewId("describeItemContent"));
        qqView.setFocusable(false);
        qqLabel = (TextView) qqLayout.findViewById(resourceIds.getViewId("describeItem"));
        qqLabel.setText(resourceIds.getStringId("friendQQ"));
        qqLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_middle_selector"));
        qqLayout.setOnClickListener(this);

        weixinLayout = findViewById(resourceIds.getViewId("friendWeixin"));
        weixinView = (TextView) weixinLayout.findViewById(resourceIds.getViewId("describeItemContent"));
        weixinView.setFocusable(false);
        weixinLabel = (TextView) weixinLayout.findViewById(resourceIds.getViewId("describeItem"));
        weixinLabel.setText(resourceIds.getStringId("friendWeixin"));
        weixinLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_middle_selector"));
        weixinLayout.setOnClickListener(this);

        emailLayout = findViewById(resourceIds.getViewId("friendEmail"));
        emailView = (TextView) emailLayout.findViewById(resourceIds.getViewId("describeItemContent"));
        emailView.setFocusable(false);
        emailLabel = (TextView) emailLayout.findViewById(resourceIds.getViewId("describeItem"));
        emailLabel.setText(resourceIds.getStringId("friendEmail"));
        emailLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_bottom_selector"));
        emailLayout.setOnClickListener(this);

        // Runs last, once every view the screen needs has been looked up. A fresh task receives
        // the code 111001.
        createLoadTask().execute(111001);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value hides that view. The avatar is
     * loaded in both branches, with photo_default as the fallback image. The method ends by
     * revealing the scroll view and reporting success to the loader.
     */
    final void bindData()
    {
        if (TextUtils.isEmpty(participant.avator))
        {
            loadImage(participant.avator, avatarView, null,resourceIds.getDrawableId("photo_default"));
            avatarView.setVisibility(View.VISIBLE);
        }
        else
        {
            loadImage(participant.avator, avatarView, null,resourceIds.getDrawableId("photo_default"));
            avatarView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(participant.name))
        {
            nameView.setVisibility(View.GONE);
        }
        else
        {
            nameView.setText(participant.name);
            nameView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(participant.postion))
        {
            positionView.setVisibility(View.GONE);
        }
        else
        {
            positionView.setText(participant.postion);
            positionView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(participant.company))
        {
            companyView.setVisibility(View.GONE);
        }
        else
        {
            companyView.setText(participant.company);
            companyView.setVisibility(View.VISIBLE);
        }

        // The four contact rows form one grouped block. A row shown alone gets the round
        // background, the first visible row gets top, the last gets bottom, and the rest get
        // middle. Each branch decides from the visibility the other rows have at the moment it
        // runs.
        if (TextUtils.isEmpty(participant.tel))
        {
            phoneView = null;
            phoneLayout.setVisibility(View.GONE);
        }
        else
        {
            phoneView.setText(participant.tel);
            phoneLayout.setVisibility(View.VISIBLE);

            if (qqLayout.getVisibility() == View.GONE && weixinLayout.getVisibility() == View.GONE
                    && emailLayout.getVisibility() == View.GONE)
            {
                phoneLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));
            }
            else
            {
                phoneLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
            }
        }
        if (TextUtils.isEmpty(participant.qq))
        {
            qqView = null;
            qqLayout.setVisibility(View.GONE);
        }
        else
        {
            qqView.setText(participant.qq);
            if (phoneLayout.getVisibility() == View.GONE)
            {
                qqLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
            }
            else
            {
                qqLayout.setBackgroundResource(resourceIds.getDrawableId("" + "list_bg_middle_selector"));
            }
        }
        if (TextUtils.isEmpty(participant.wxNo))
        {
            weixinView = null;
            weixinLayout.setVisibility(View.GONE);
        }
        else
        {
            weixinView.setText(participant.wxNo);
            weixinLayout.setVisibility(View.VISIBLE);
            if (phoneLayout.getVisibility() == View.GONE && qqLayout.getVisibility() == View.GONE)
            {
                weixinLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
            }
            else if (phoneLayout.getVisibility() == View.GONE && qqLayout.getVisibility() == View.GONE
                    && emailLayout.getVisibility() == View.GONE)
            {
                weixinLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));
            }
            else
            {
                weixinLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_middle_selector"));
            }
        }
        // Example: with only email present, phone, qq and weixin are GONE, so email gets the round
        // background. If phone is also shown, email gets the bottom background instead.
        if (TextUtils.isEmpty(participant.email))
        {
            emailView = null;
            emailLayout.setVisibility(View.GONE);
        }
        else
        {
            emailView.setText(participant.email);
            emailLayout.setVisibility(View.VISIBLE);
            if (phoneLayout.getVisibility() == View.GONE && qqLayout.getVisibility() == View.GONE
                    && weixinLayout.getVisibility() == View.GONE)
            {
                emailLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));
            }
            else
            {
                emailLayout.setBackgroundResource(resourceIds.getDrawableId("list_bg_bottom_selector"));
            }
        }

        // A count of zero or below hides the row. Example: eventNum 3 and sameEventNum 1 give the
        // appointDetailActivity string formatted with 3, followed by a comma and
        // appointDetailActivity2 formatted with 1.
        if (participant.eventNum <= 0)
        {
            activityView.setVisibility(View.GONE);
        }
        else
        {
            String text = buildCountText(resourceIds.getStringId("appointDetailActivity"),
                    resourceIds.getStringId("appointDetailActivity2"), participant.eventNum, participant.sameEventNum);
            // Html.fromHtml lets the formatted resource strings carry HTML markup.
            activityView.setText(Html.fromHtml(text));
            activityView.setVisibility(View.VISIBLE);
            activityView.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
        }

        if (participant.guestNum <= 0)
        {
            guestView.setVisibility(View.GONE);
        }
        else
        {
            String text = buildCountText(resourceIds.getStringId("appointDetailGuest"),
                    resourceIds.getStringId("appointDetailGuest2"), participant.guestNum, participant.sameGuestNum);
            guestView.setText(Html.fromHtml(text));
            guestView.setVisibility(View.VISIBLE);
            if (activityView.getVisibility() == View.GONE)
            {
                guestView.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
            }
            else
            {
                guestView.setBackgroundResource(resourceIds.getDrawableId("" + "list_bg_middle_selector"));
            }

        }

        if (participant.friendNum <= 0)
        {
            agreeView.setVisibility(View.GONE);
        }
        else
        {
            String text = buildCountText(resourceIds.getStringId("appointDetailAgree"),
                    resourceIds.getStringId("appointDetailAgree2"), participant.friendNum, participant.sameFriendNum);
            agreeView.setText(Html.fromHtml(text));
            agreeView.setVisibility(View.VISIBLE);
            if (activityView.getVisibility() == View.GONE && guestView.getVisibility() == View.GONE)
            {
                agreeView.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));

            }
            else
            {
                agreeView.setBackgroundResource(resourceIds.getDrawableId("list_bg_bottom_selector"));
            }

        }

        // Runs after all three count rows are settled, so the activity row's background uses the
        // final visibility of the other two: round when it stands alone, top otherwise.
        if (agreeView.getVisibility() == View.GONE && guestView.getVisibility() == View.GONE)
        {
            activityView.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));
        }
        else
        {
            activityView.setBackgroundResource(resourceIds.getDrawableId("list_bg_top_selector"));
        }

        if (agreeView.getVisibility() == View.GONE && agreeView.getVisibility() == View.GONE)
        {
            guestView.setBackgroundResource(resourceIds.getDrawableId("list_bg_round_selector"));
        }

        // Only at this point is the profile shown and the loader told that the load succeeded.
        scrollView.setVisibility(View.VISIBLE);
        loadingHelper.showResult(true, null);
    }

    /**
     * Formats allNum into the first string. The second string, formatted with sameNum, is appended
     * only when sameNum is at least 1. Example: allNum 8 and sameNum 0 return just the first
     * string with 8.
     */
    public String buildCountText(int textId, int sameTextId, int allNum, int sameNum)
    {
        String text = this.getString(textId, new Object[]{allNum});
        if (sameNum >= 1)
        {
            text += "," + this.getString(sameTextId, new Object[]{sameNum});
        }
        return text;
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    protected AsyncTask<Object, Integer, Object> createLoadTask()
    {
        return new FriendDetailLoadTask(this);
    }

    @Override
    public void onClick(View view)
    {
        // Rows are matched by the same layout ids that initViews used to find them.
        int id = view.getId();
        if (id == resourceIds.getViewId("friendPhone"))
        {
            // isBlank is inherited from the base activity. The phone branch is the only one that
            // shows a hint for an empty value.
            if (isBlank(participant.tel))
            {
                showToast(getString(resourceIds.getStringId("friendPhoneErrorHint")));
            }
            else
            {
                PhoneUtils.call(context, participant.tel, false);
            }
        }
        else if (id == resourceIds.getViewId("friendQQ"))
        {
            if (isBlank(participant.qq))
            {

            }
            else
            {
                // Copies the value, then confirms the copy with a toast.
                clipboard.setText(participant.qq);
                showToast(getString(resourceIds.getStringId("friendCopyHint")));
            }
        }
        else if (id == resourceIds.getViewId("friendWeixin"))
        {
            if (isBlank(participant.wxNo))
            {

            }
            else
            {
                clipboard.setText(participant.wxNo);
                showToast(getString(resourceIds.getStringId("friendCopyHint")));
            }
        }
        else if (id == resourceIds.getViewId("friendEmail"))
        {
            if (isBlank(participant.email))
            {

            }
            else
            {
                clipboard.setText(participant.email);
                showToast(getString(resourceIds.getStringId("friendCopyHint")));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initViews look up their views. context
        // must be set before initViews passes it to ApiClient.
        setContentView(resourceIds.getLayoutId("friend_detail_view"));
        context = this;
        initTitleBar();
        initViews();
        // Records a view event for this screen with an empty note.
        ReportAgent.logEventRecordWithNote(context,"v_user_info","");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Reports the pause to the report agent, paired with the call in onResume.
        ReportAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ReportAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        // System.gc only asks the VM to collect, just before the activity is torn down.
        System.gc();
        super.onDestroy();
    }
}
