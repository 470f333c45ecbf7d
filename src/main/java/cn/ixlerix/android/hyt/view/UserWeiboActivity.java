/*
 * Shows one microblog user's posts in a list, with a header for nickname, avatar and location, and
 * a "more" footer for paging. onCreate reads the user bean, weibo type and conference id from the
 * intent extras, builds the top bar and header, then starts UserWeiboTask twice, with codes 1009
 * and 1007. The footer click starts code 1003 with a higher pageIndex, and the refresh button
 * starts code 1005. Results pass through extractStatuses, which turns the model's status code into
 * a setLoadResult call, and then through appendList, which adds rows and manages the footer. On
 * back, the loaded statuses are written to a per-type cache file.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.SerialWeiboDataBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.WeiboAdapter;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.imageloader.ImageViewCallback;
import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

/**
 * @describe 用户微博
 */
public class UserWeiboActivity extends ListActivity implements View.OnClickListener {


    /**
     * Static, so all instances share it and the last onCreate decides it. It is set to a .ser file
     * named after weiboType and written only when back leaves the screen with rows loaded.
     */
    public static String cachePath = "";
    //微博 用户的ID (用户的唯一标识)
    public String uid = "";

    //微博，用户昵称
    String screenName = "";

    //微博,用户名字
    public String displayName = "";

    //微博, 用户头像
    public String avatarUrl = "";

    //微博,地域
    public String location = "";
    int pendingBindAction;
    private long userId = 0L;
    ApiClient dataManager;
    /**
     * 头部用户相关信息
     **/
    private View headerView;
    private View moreView;
    private LayoutInflater inflater;
    private TextView titleText;
    private Button refreshButton;
    /**
     * Set from the model's isHasMore on each successful page. appendList uses it to decide whether
     * the "more" footer stays, and it is saved with the cache.
     */
    boolean hasNext = false;
    /**
     * Recomputed after every append from the adapter's row count with 20 rows per page, then saved
     * with the cache.
     */
    int page = 1;
    /**
     * Only copied into the cache bean on back; nothing shown here changes it from 0.
     */
    long maxWid = 0;
    /**
     * Starts at 1 and is raised by one before each "more" load (code 1003).
     */
    private int pageIndex = 1;
    Bitmap currentBitmap;
    WeiboAdapter weiboAdapter;
    Handler handler = new UserWeiboHandler(this);
    String progressTip = "";
    /**
     * Passed to dialogs built for ids 2 and 13; attentionListener below goes to dialog 14.
     */
    ActivityHost confirmListener = new UserWeiboBindCallback(this);
    ActivityHost attentionListener = new UserWeiboCallback(this);
    LinearLayout parentLayout;
    private Toast toast;
    PopupWindow popupWindow;
    ImageLoader imageLoader;
    Dialog dialog;
    String bindMessage;
    int editType;
    String dialogTitle = "";
    String dialogMessage = "";
    long statusId;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    LinearLayout loadingLayout;
    private TextView progressTipText;
    boolean hasData = false;
    /**
     * Filled once, from the last status of the first non-empty batch appended, because appendList
     * only writes it while it is empty.
     */
    String lastTimeString = "";//最后内容的时间，直接存到缓存
    long lastRepostId;
    String lastRepostText;
    static Button sharedButton = null;
    /**
     * Set by showLoading and cleared by setLoadResult; onClick starts a new load only while it is
     * false.
     */
    private boolean isLoading = false;
    int weiboType = 0;//微博分享渠道，新浪，腾讯，网易3种渠道
    private long confId;
    /**
     * Button text used by setupAttentionButton when the state is 1.
     */
    String attentionLabel;
    String inputText;
    Activity activity;
    ResourceIdLookup resources;

    /**
     * Maps the page model's status code to a UI result and returns the items only for status 1,
     * and null otherwise. -400 shows a network error, -200 and -100 change nothing, and 0 counts
     * as success only for a refresh (local 1005), otherwise it shows the no-topic message. Any
     * other code shows the generic no-result text. Status 1 also stores hasNext. Example: a "more"
     * load (1003) that gets status 0 calls setLoadResult(false, ...), and with an adapter already
     * set that becomes a toast over the existing list.
     */
    ArrayList<Status> extractStatuses(PageModel<Status> model, int local) {
        ArrayList<Status> list = null;
        int status = model.getPageIndex();
        if (status == -400) {
            setLoadResult(false, this.getLocalString("net_error_wait"));
        } else if (status == -200 || status == -100) {
            //这两种状态不更新界面
        } else if (status == 0) {
            //检测新微博时，没有数据也视为成功
            if (local == 1005) {
                setLoadResult(true, "");
            } else {
                setLoadResult(false, this.getLocalString("not_office_weibo_topic"));
            }
        } else if (status != 1) {
            setLoadResult(false, this.getLocalString("notResultTip"));
        } else {
            list = model.getItems();
            hasNext = model.isHasMore();
            setLoadResult(true, "");
        }
        return list;
    }

    /**
     * Loads a picture into ivPhoto through the shared ImageLoader, creating it on first use with
     * the same init as bindUserInfo. loadBitmap either returns a bitmap at once or returns null
     * and takes a WeiboImageLoadCallback holding the view and progress bar. Meanwhile the default
     * photo is shown. An immediate bitmap is kept in currentBitmap so showPhotoPopup and onDestroy
     * can recycle it, but one already recycled is not drawn. An empty URL just shows the default
     * photo and hides the progress bar.
     */
    private void loadPhoto(String url, ImageView ivPhoto, View progressBar) {
        if (!TextUtils.isEmpty(url)) {
            ivPhoto.setTag(url);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance(this);
                imageLoader.init(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
            }
            Bitmap bitmap = imageLoader.loadBitmap(this, url, 0, new WeiboImageLoadCallback(this, ivPhoto, progressBar));
            if (bitmap != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (!bitmap.isRecycled()) {
                    ivPhoto.setImageBitmap(bitmap);
                    this.currentBitmap = bitmap;
                }
            } else {
                ivPhoto.setImageResource(resources.getDrawableId("bg_photo_deafult"));
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            ivPhoto.setImageResource(resources.getDrawableId("bg_photo_deafult"));
        }
    }

    /**
     * Builds a full-screen, focusable PopupWindow around a freshly inflated image layout and loads
     * photoUrl into it. Tapping the image goes to PopupDismissListener, and onKeyDown closes the
     * popup on back.
     */
    final void showPhotoPopup(String photoUrl) {
        View view = inflater.inflate(resources.getLayoutId("iamge_view"), parentLayout, false);
        ImageView ivPhoto = (ImageView) view.findViewById(resources.getViewId("iamgeView"));
        ProgressBar progressBar = (ProgressBar) view.findViewById(resources.getViewId("progressBar"));
        // The previous large picture is recycled before the new load, so at most one popup bitmap
        // is held through currentBitmap.
        if (this.currentBitmap != null && !this.currentBitmap.isRecycled()) {
            this.currentBitmap.recycle();
            this.currentBitmap = null;
        }
        loadPhoto(photoUrl, ivPhoto, progressBar);
        ivPhoto.setOnClickListener(new PopupDismissListener(this));
        this.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.popupWindow.setAnimationStyle(this.resources.getStyleId("popupAnimation"));
        // Fully transparent ARGB colour, so only the image itself is visible over the screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.popupWindow.setBackgroundDrawable(dw);
        this.popupWindow.setFocusable(true);
        this.popupWindow.update();
    }

    /**
     * Returns 0 when uid is null, empty or not a number, because every exception is swallowed.
     * Example: "12345" gives 12345, while "abc" gives 0.
     */
    private long parseId(String userId) {
        long id = 0L;
        try {
            id = Long.parseLong(userId);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The root activity differs from this one when the screen is hosted inside another.
        // Dialogs, toasts and reports use it, and onKeyDown compares it with this.
        activity = ActivityUtils.getRootActivity(this);
        resources = ResourceProvider.getInstance(activity);
        setContentView(resources.getLayoutId("user_weibo_view"));
        dataManager = new ApiClient();
        //初始化用户信息
        Bundle bundle = this.getIntent().getExtras();
        WeiboOfficBean bean = null;
        if (bundle != null) {
            confId = bundle.getLong("cid");
            bean = (WeiboOfficBean) bundle.getSerializable("weibobean");
            weiboType = bundle.getInt("weiboType");
        }
        // A missing or non-positive cid extra falls back to the conference id held in SessionData.
        if (confId <= 0L) {
            confId = SessionData.getInstance(this.activity).getConfId();
        }
        if (bean != null) {
            uid = bean.uid;
            screenName = bean.screenName;
            displayName = bean.screenName;
            avatarUrl = bean.avator;
            location = bean.location;
        }
        this.userId = parseId(uid);
        ReportAgent.logEventRecordWithNote(activity, "v_user_weibo", "weiboType=" + weiboType + ",weiboNick=" + screenName);
        cachePath = Constants.objectDataDir + "/" + "user_weibo_data_" + weiboType + ".ser";
        // Type 1 takes its label from a string resource, and every other type uses a fixed
        // literal.
        attentionLabel = weiboType == 1 ? getResources().getString(resources.getStringId("hasAttentionText")) : "已收听";
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initTopBar();//初始化头部信息
        initHeaderView();
        // The header, and the user info in it, is added only when a nickname arrived. It is added
        // before appendList ever sets the adapter, since older ListView versions reject headers
        // added after setAdapter.
        if (!TextUtils.isEmpty(screenName)) {
            //填充头像等信息
            bindUserInfo(screenName, avatarUrl);
            this.getListView().addHeaderView(headerView);
        }
        weiboAdapter = new WeiboAdapter(activity, null, this.weiboType);
        weiboAdapter.setItemClickListener(this.itemClickListener);
        progressTip = getLocalString("progressTip");
        parentLayout = (LinearLayout) findViewById(resources.getViewId("parentlayot"));
        // The 1009 task starts before the loading view appears and the 1007 task after it.
        // showLoading hides the list until setLoadResult shows it again.
        newLoadTask().execute(1009);
        showLoading();
        newLoadTask().execute(1007);
    }

    /**
     * Returns a new task on every call, because an AsyncTask instance can be executed only once.
     */
    AsyncTask<Integer, Object, Object> newLoadTask() {
        return new UserWeiboTask(this);
    }

    /**
     * Hides the list and shows the spinner panel with the loading text. The panel views are looked
     * up on first use and then cached. It is synchronized on the activity, like setLoadResult, so
     * the two never interleave.
     */
    synchronized void showLoading() {
        this.isLoading = true;
        this.getListView().setVisibility(View.GONE);
        if (this.progressLayout == null) {
            this.progressLayout = (LinearLayout) findViewById(resources.getViewId("progressBarLayout"));
        }
        if (this.progressBar == null) {
            this.progressBar = (ProgressBar) findViewById(resources.getViewId("progressBar"));
        }
        if (this.progressTipText == null) {
            this.progressTipText = (TextView) findViewById(resources.getViewId("progressBarTip"));
        }
        this.progressTipText.setText(getLocalString("loding_data_tips"));
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Success hides both progress areas and shows the list. On failure, if the list already has an
     * adapter (rows were loaded), the list stays and the message is toasted. Otherwise the list is
     * hidden, the spinner is stopped, and the message replaces the tip text inside the progress
     * panel.
     */
    synchronized void setLoadResult(boolean success, String message) {
        this.isLoading = false;
        if (success) {
            if (this.progressLayout != null) {
                this.progressLayout.setVisibility(View.GONE);
            }
            if (this.loadingLayout != null) {
                this.loadingLayout.setVisibility(View.GONE);
            }
            this.getListView().setVisibility(View.VISIBLE);
        } else {
            //否则弹出提示
            if (this.getListView().getAdapter() != null) {
                if (this.progressLayout != null) {
                    this.progressLayout.setVisibility(View.GONE);
                }
                if (this.loadingLayout != null) {
                    this.loadingLayout.setVisibility(View.GONE);
                }
                this.getListView().setVisibility(View.VISIBLE);
                showToast(message);
            } else {
                this.getListView().setVisibility(View.GONE);
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.GONE);
                }
                if (this.progressTipText != null) {
                    this.progressTipText.setText(message);
                }
            }
        }
    }

    /**
     * Reuses one Toast, so a new message replaces the text of the one showing instead of queueing
     * another. Gravity is set only when it is first created.
     */
    void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 10);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Handed to the adapter in onCreate; the initializer runs before onCreate.
     */
    public OnListItemPartClickListener itemClickListener = new WeiboItemClickListener(this);

    /**
     * Inflates the "more" row and stores its loading layout in loadingLayout, which onClick shows
     * and setLoadResult hides. The text's click reaches onClick, which recognizes it by the id
     * item_text.
     */
    View createFooterView() {
        View view = inflater.inflate(resources.getLayoutId("more_data_item"), this.getListView(), false);
        TextView tvText = (TextView) view.findViewById(resources.getViewId("item_text"));
        loadingLayout = (LinearLayout) view.findViewById(resources.getViewId("loadingLayout"));
        tvText.setText(getLocalString("moreData"));
        tvText.setOnClickListener(this);
        return view;
    }

    /**
     * Makes the header's follow button visible. State 1 shows attentionLabel with the non-focus
     * background, and any other state keeps the follow text (with a separate label for type 2) and
     * attaches FollowClickListener.
     */
    void setupAttentionButton(int state) {
        final Button btn = (Button) headerView.findViewById(resources.getViewId("attentionBtn"));
        btn.setVisibility(View.VISIBLE);
        //如果收听按钮隐藏的情况，需要显示出来
        btn.setText(weiboType == 2 ? this.getLocalString("attention2Weibo") : this.getLocalString("attentionWeibo"));
        if (state == 1) {
            btn.setText(attentionLabel);
            btn.setFocusable(false);
            btn.setBackgroundResource(resources.getDrawableId("weibo_item_btn_nofocus_selector"));
        } else {
            btn.setOnClickListener(new FollowClickListener(this));
        }
    }

    /**
     * Writes the nickname into the header and starts the avatar load. loadDrawable sets an
     * immediate drawable here and otherwise leaves it to ImageViewCallback. Location comes from
     * the field, not a parameter, and stays unset when blank.
     */
    void bindUserInfo(String text, String url) {

        ((TextView) headerView.findViewById(resources.getViewId("nickNameText"))).setText(text);
        if (!this.isBlankString(url)) {
            ImageView icon = (ImageView) headerView.findViewById(resources.getViewId("ivItemPortrait"));
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance(this);
                imageLoader.init(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
            }
            Drawable drawable = imageLoader.loadDrawable(activity, url, new ImageViewCallback(icon));
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            }
        }
        if (!this.isBlankString(location)) {
            ((TextView) headerView.findViewById(resources.getViewId("weibo_home"))).setText(location);
        }

    }

    /**
     * Inflates the header with the follow button hidden until setupAttentionButton reveals it.
     */
    void initHeaderView() {
        headerView = inflater.inflate(resources.getLayoutId("user_weibo_title_view"), this.getListView(), false);
        final Button btn = (Button) headerView.findViewById(resources.getViewId("attentionBtn"));
        btn.setVisibility(View.GONE);
    }

    /**
     * Ignores null or empty batches. The footer check uses the row count before this batch: with
     * hasNext and more than 180 rows the footer is removed, and otherwise it is added if absent.
     * Without hasNext it is removed, except after a refresh (1005), which leaves it as it was.
     * Example: 181 rows with hasNext drops the footer, while 180 rows keeps it.
     */
    void appendList(ArrayList<Status> statuses, int local) {
        if (statuses != null && statuses.size() >= 1) {
            if (TextUtils.isEmpty(this.lastTimeString)) {
                //最后一条记录的时间
                this.lastTimeString = DateUtils.format(statuses.get(statuses.size() - 1).getCreatedAt(), "yyyy-MM-dd HH:mm:ss");
            }

            //先判断是否有下一页记录

            if (hasNext) {
                //超过180条后不再显示“更多”
                if (this.weiboAdapter.getCount() > 180) {
                    if (this.moreView != null) {
                        this.getListView().removeFooterView(this.moreView);
                        this.moreView = null;
                    }
                } else if (this.moreView == null) {
                    this.moreView = createFooterView();
                    this.getListView().addFooterView(this.moreView);
                }
            } else {
                if (local != 1005 && this.moreView != null) {
                    this.getListView().removeFooterView(this.moreView);
                    this.moreView = null;
                }
            }
            if (this.getListAdapter() == null) {
                this.setListAdapter(weiboAdapter);
            }
            if (local == 1005) {
                // A refresh inserts its items at the top, and every other load appends them at the
                // end.
                weiboAdapter.addStatusesAt(statuses, 0);
            } else {
                weiboAdapter.addStatuses(statuses);
            }
            this.page = ActivityUtils.getPageCount(this.weiboAdapter.getCount(), 20);
            System.gc();
        }
    }


    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: an open dialog is dismissed and the edit state used by dialog
        // 14 is reset, then an open photo popup is closed. Otherwise the loaded statuses are
        // cached and the activity is left. Nothing is written when the list is empty, so an
        // earlier cache file stays. When hosted inside a root activity it returns false and leaves
        // the key unhandled here.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((this.dialog != null && this.dialog.isShowing())) {
                //先处理模态对话按钮
                this.dialog.dismiss();
                this.editType = 0;
                this.dialogTitle = "";
                this.dialogMessage = "";
                this.statusId = 0L;
                result = true;
            } else if (this.popupWindow != null && this.popupWindow.isShowing()) {
                //再处理大图对话框
                this.popupWindow.dismiss();
                this.popupWindow = null;
                result = true;
            } else {
                //缓存
                ArrayList<Status> statuses = weiboAdapter.getStatuses();
                if (statuses != null && statuses.size() > 0) {
                    // The bean carries the statuses, uid and lastTimeString, plus the paging state
                    // set just below, so the screen can be restored later.
                    SerialWeiboDataBean dataBean = new SerialWeiboDataBean(statuses, this.uid, this.lastTimeString, null);
                    dataBean.hasNext = hasNext;
                    dataBean.page = page;
                    dataBean.maxWid = maxWid;
                    ActivityUtils.writeObject(cachePath, dataBean);
                }
                if (activity == this) {
                    result = super.onKeyDown(keyCode, event);
                } else {
                    result = false;
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The "more" row shows its loading layout and requests the next pageIndex with code 1003.
        // Refresh shows the full loading view and runs code 1005. Both are ignored while isLoading
        // is true.
        int id = v.getId();
        if (id == resources.getViewId("item_text")) {
            //点击更多微博数据项，再加载20条数据
            if (!isLoading) {
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.pageIndex += 1;
                newLoadTask().execute(1003);
            }
        } else if (id == resources.getViewId("btn_refresh")) {
            if (!isLoading) {
                showLoading();
                newLoadTask().execute(1005);
                ReportAgent.logEventWithNote(activity, "F_user_weibo_refresh", "刷新操作");
            }
        }
    }

    /**
     * Styles the title bar. A lookup result of -1 is skipped, leaving the layout's own background
     * and text colour. It also wires refresh to onClick.
     */
    void initTopBar() {
        int id = resources.getDrawableId("bg_top");
        int titleColorId = resources.getColorId("top_font_color");
        RelativeLayout titleLayout = (RelativeLayout) findViewById(resources.getViewId("topLayout"));
        titleLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(resources.getViewId("top_title_Text"));
        titleText.setText(getLocalString("office_weibo"));
        if (id != -1) {
            titleLayout.setBackgroundResource(id);
        }
        if (titleColorId != -1) {
            titleText.setTextColor(getResources().getColor(titleColorId));
        }
        refreshButton = (Button) findViewById(resources.getViewId("btn_refresh"));
        refreshButton.setOnClickListener(this);
        initBackButton();
    }

    private void initBackButton() {
        Button backBtn = (Button) this.findViewById(resources.getViewId("backBtn"));
        // Visibility comes from an integer resource, so configuration decides whether the back
        // button appears.
        backBtn.setVisibility(this.getResources().getInteger(resources.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new UserWeiboBackClickListener(this));
    }

    /************************************** 对话框控制部分 **********************************************************/
    protected void showDialogById(int dialogType) {
        this.dialog = createDialog(dialogType);
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Maps a dialog id to a DialogFactory dialog. Case 1 is built on the root activity. Case 13
     * shows a type 2 dialog with the bind prompt and confirmListener. Case 14 uses style 1 when
     * editType is 2 and style 2 otherwise. Unknown ids show a type 3 dialog with the unsupported text.
     */
    protected Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1: {
                dialog = DialogFactory.createDialog(ActivityUtils.getRootActivity(activity), id, this.progressTip, null);
                break;
            }
            case 2: {
                dialog = DialogFactory.createDialog(activity, id,
                        this.progressTip, this.confirmListener);
                break;
            }
            case 3: {
                String bindTip = progressTip;
                dialog = DialogFactory.createDialog(activity, id,
                        bindTip, null);
                break;
            }

            case 9: {
                dialog = DialogFactory.createDialog(activity, id, "", null);
                break;
            }

            case 13: {
                //未绑定提示信息
                String weiboName = getWeiboName(this.weiboType);
                bindMessage = getLocalString("not_bind") + weiboName + getLocalString("not_bind_isBing");
                dialog = DialogFactory.createDialog(activity, 2,
                        bindMessage, confirmListener);
                break;
            }
            case 14: {
                if (this.editType == 2) {
                    dialog = DialogFactory.createTitledDialog(activity,
                            dialogTitle, dialogMessage, 1, attentionListener);
                } else {
                    dialog = DialogFactory.createTitledDialog(activity,
                            dialogTitle, dialogMessage, 2, attentionListener);
                }
                break;
            }

            case 15: {
                dialog = DialogFactory.createDialog(activity, id, this.progressTip, null);
                break;
            }
            default: {
                dialog = DialogFactory.createDialog(activity, 3,
                        this.getLocalString("no_support_dialog"), null);
                break;
            }
        }
        return dialog;
    }

    /**
     * Same result as TextUtils.isEmpty; a string of spaces does not count as blank.
     */
    boolean isBlankString(String content) {
        return content == null || content.equals("");
    }

    /**
     * Resolves the key to a resource id through the lookup, then reads the string.
     */
    String getLocalString(String key) {
        return this.getString(resources.getStringId(key));
    }

    /**
     * Types 1, 2 and 3 map to three platform names, and any other type gives an empty string.
     */
    String getWeiboName(int type) {
        String weiboName = "";
        switch (type) {
            case 1:
                //新浪平台
                weiboName = this.getLocalString("weibo_sina");
                break;
            case 2:
                //对应腾讯
                weiboName = this.getLocalString("weibo_tecent");
                break;
            case 3:
                //网易
                weiboName = this.getLocalString("weibo_wangyi");
                break;
        }
        return weiboName;

    }

    @Override
    protected void onDestroy() {
        // Recycles the last large picture and clears the shared ImageLoader cache before the
        // activity goes away.
        if (this.currentBitmap != null && !this.currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        ImageLoader.getInstance(this).clearCache();
        System.gc();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting pause and resume use the root activity, matching the other ReportAgent calls
        // here.
        ReportAgent.onPause(this.activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportAgent.onResume(this.activity);
    }

}
