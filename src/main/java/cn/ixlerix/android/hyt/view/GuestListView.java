/*
 * Lists guests in a ListActivity, with a category grid and a search popup. onCreate calls
 * initLayout, initTopBar and initData in that order, and each one needs what the one before it
 * set. initLayout sets the layout and caches resource ids and the search button. initTopBar finds
 * the top bar. initData reads guestId from the "object" extra, sets up the image loader and
 * adapters, and starts the load task with code 683. A search runs a new load task with code 427
 * and the query while a progress dialog shows. showLoadResult and dismissProgressDialog end the
 * loading views and the dialog, and tapping a row opens that guest through IntentOpener.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.dao.GuestDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.CategoryGridAdapter;
import cn.ixlerix.android.hyt.view.adapter.GuestListAdapter;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.util.List;

public class GuestListView extends ListActivity implements View.OnClickListener
{
    String keyword = "";
    private int topTitleId;
    private int prentLayoutId;
    private int searchBtnId;
    private int searchPopBtnId;
    private int queryKeyId;
    private int searchProgressId;
    private int searchPopLayoutId;
    private int toastLayoutId;
    private int gridViewId;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private RelativeLayout listLayout;
    /**
     * Created during field initialisation, before onCreate runs, and given this activity as both
     * of its arguments.
     */
    GuestListHandler dataHelper = new GuestListHandler(this,this);
    Context context;
    ResourceIdLookup resHelper;
    private ProgressDialog progressDialog;
    private ListView listView;
    private Button searchButton;
    PopupWindow searchPopup;
    EditText queryEdit;
    ProgressBar searchProgress;
    TextView toastView;
    private LinearLayout progressLayout;
    ImageLoader imageLoader;
    GuestListAdapter guestListAdapter;
    long guestId;
    Activity activity;
    List<GuestBean> guests;
    GuestDao guestAdapter;
    RelativeLayout topLayout;
    /**
     * Holds the title_guest string, or stays empty when that resource is absent. It is spliced
     * into the title, the search hint, the loading message and the no-data toast.
     */
    String emptyText = "";
    private ProgressBar progressBar;
    private TextView progressTip;

    /**
     * Called on the first search tap. The view is inflated against contentLayout without being
     * attached, so it takes that parent's layout params. contentLayout is set in initData, which
     * runs before any click can happen.
     */
    private void initSearchPopup()
    {
        ViewFlipper viewFlipper = new ViewFlipper(this);
        View view = inflater.inflate(searchPopLayoutId, contentLayout, false);
        Button btn = (Button) view.findViewById(searchPopBtnId);
        btn.setOnClickListener(this);
        searchProgress = (ProgressBar) view.findViewById(searchProgressId);
        searchProgress.setVisibility(View.GONE);
        queryEdit = (EditText) view.findViewById(queryKeyId);
        String strTitle = getResources().getString(resHelper.getStringId("pleaseInput")) + emptyText
                + getResources().getString(resHelper.getStringId("nameShort"));
        queryEdit.setHint(strTitle);

        viewFlipper.addView(view);
        searchPopup = new PopupWindow(viewFlipper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        searchPopup.setBackgroundDrawable(dw);
        // 设置PopupWindow可获取焦点
        searchPopup.setFocusable(true);
        searchPopup.update();
    }

    /**
     * Loading is shown first. If the extras bundle is missing, the loading view stays up, a
     * no-data toast appears, and the list, search and grid are never wired.
     */
    private void initData()
    {
        Logger.debug("GuestListView", "inited");
        showLoading();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null)
        {

            ToastUtils.showBottomToast(context,getResources().getString(resHelper.getStringId("noData")) + emptyText);
            return;
        }
        // The "object" extra must be a serialized Object[] whose element 1 is a Long. Another
        // shape fails with a ClassCastException, and a null array or a null element throws a
        // NullPointerException.
        Object []object = (Object [])bundle.getSerializable("object");
        guestId = (Long) object[1];

        // topLayout comes from initTopBar, which is why that method must run first.
        if (topLayout != null)
        {
            topLayout.setVisibility(View.VISIBLE);
        }
        TextView topTitle = (TextView) findViewById(topTitleId);
        topTitle.setText(emptyText);

        this.initBackButton();

        toastView = (TextView) inflater.inflate(toastLayoutId, null);
        // Assigned here and used later as the popup's inflate parent, its anchor, and the source
        // of the status bar height.
        contentLayout = (LinearLayout) findViewById(prentLayoutId);
        listLayout = (RelativeLayout) findViewById(resHelper.getViewId("listviewLayout"));
        // The list stays hidden until showLoadResult(true, ...) reveals it.
        listLayout.setVisibility(View.GONE);
        listView = this.getListView();

        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.init(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);

        // The adapter starts with no data and is set on the list before the load task starts.
        guestListAdapter = new GuestListAdapter(null, imageLoader, this);
        this.setListAdapter(guestListAdapter);

        GridView categoryGridView = (GridView) findViewById(gridViewId);
        CategoryGridAdapter categoryGridAdapter = new CategoryGridAdapter(activity);
        categoryGridView.setAdapter(categoryGridAdapter);
        // The click listener gets the grid adapter so it can read the tapped category.
        categoryGridView.setOnItemClickListener(new GuestIndexClickListener(this, categoryGridAdapter));

        this.createLoadTask().execute(683);

    }

    /**
     * 显示进度圈
     *
     * @param message
     */
    private void showProgressDialog(String message)
    {
        // One dialog is reused across calls until dismissProgressDialog clears the field.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Returns the top of the window's visible frame minus one pixel, used as the popup's y offset
     * under Gravity.TOP. Example: a frame.top of 38 gives 37, while 0 stays 0 instead of going to
     * -1.
     */
    private int getStatusBarHeight()
    {
        Rect frame = new Rect();
        contentLayout.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight > 0)
        {
            statusBarHeight = statusBarHeight - 1;
        }
        return statusBarHeight;
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Must come before setContentView, which initLayout calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        resHelper = ResourceProvider.getInstance(context);
        // The root activity is the context handed to CategoryGridAdapter.
        activity = ActivityUtils.getRootActivity(GuestListView.this);
        inflater = LayoutInflater.from(this);
        initLayout();
        initTopBar();
        initData();
        ReportAgent.logEventRecordWithNote(context, "v_hyjb","");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ReportAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        Logger.debug("", "***********onResume**********");
        // Redraws the list from the adapter's current data on each resume. The adapter is null
        // when initData returned early for missing extras.
        if (guestListAdapter != null)
        {
            guestListAdapter.notifyDataSetChanged();
        }
        super.onResume();
        ReportAgent.onResume(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // A null item gets a data-error toast. Any other item is cast to GuestBean.
        Object obj = l.getItemAtPosition(position);
        if (obj == null)
        {

            ToastUtils.showBottomText(context, getResources().getString(resHelper.getStringId("dataError")));
            return;
        }
        GuestBean data = (GuestBean) obj;
        Logger.debug("GuestListView", " onListItem ...." + data.toString());
        IntentOpener opener = new IntentOpener(context);
        opener.openGuestInfo(data, 0);
    }

    private void initBackButton()
    {
        Button button = (Button) findViewById(resHelper.getViewId("backBtn"));
        // The integer resource holds a View visibility constant for the back button.
        button.setVisibility(getResources().getInteger(resHelper.getIntegerId("hidden_backBtn")));
        button.setOnClickListener(new GuestListCloseListener(this));
    }

    void initLayout()
    {
        setContentView(resHelper.getLayoutId("listview_guest_view"));
        toastLayoutId = resHelper.getLayoutId("toast_view");
        prentLayoutId = resHelper.getViewId("prentLayout");
        topTitleId = resHelper.getViewId("top_title_Text");
        int title_guest_id = resHelper.getStringId("title_guest");
        // A lookup result of -1 means the resource is absent, and emptyText then stays "".
        if (title_guest_id != -1){
            emptyText  = getResources().getString(title_guest_id);
        }
        searchBtnId = resHelper.getViewId("searchBtn");
        gridViewId = resHelper.getViewId("gridView");
        searchPopBtnId = resHelper.getViewId("searchpopBtn");
        searchPopLayoutId = resHelper.getLayoutId("search_pop_view");
        queryKeyId = resHelper.getViewId("queryKey");
        searchProgressId = resHelper.getViewId("searchProgressBar");
        searchButton = (Button) findViewById(searchBtnId);

    }

    /**
     * On failure, the spinner is hidden and str replaces the tip while the progress area stays up.
     * On success, the whole progress area is hidden and the list is shown. This method is
     * synchronized with showLoading on the activity, so the two never interleave.
     */
    synchronized void showLoadResult(boolean bool, String str)
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        if (!bool)
        {
            if (progressTip != null)
            {
                progressTip.setText(str);
            }
        }
        else
        {
            if (progressLayout != null)
            {
                progressLayout.setVisibility(View.GONE);
            }
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    void initTopBar()
    {
        int bg_id = resHelper.getDrawableId("bg_top");
        int font_color_id = resHelper.getColorId("top_font_color");
        topLayout = (RelativeLayout) findViewById(resHelper.getViewId("topInclude"));
        TextView textView = (TextView) findViewById(topTitleId);
        if (bg_id != -1)
        {
            topLayout.setBackgroundResource(bg_id);
        }

        if (font_color_id != -1)
        {
            textView.setTextColor(getResources().getColor(font_color_id));
        }

    }

    public AsyncTask<Object,Integer,Object> createLoadTask()
    {
        return new GuestListLoadTask(this);
    }

    /**
     * Finds the three progress views once and caches them. The message is loadNow, then emptyText,
     * then pleaseWait.
     */
    synchronized void showLoading()
    {
        if (progressTip == null)
        {
            progressTip = (TextView) findViewById(resHelper.getViewId("progressBarTip"));
        }
        if (progressBar == null)
        {
            progressBar = (ProgressBar) findViewById(resHelper.getViewId("progressBar"));
        }
        if (progressLayout == null)
        {
            progressLayout = (LinearLayout) findViewById(resHelper.getViewId("progressBarLayout"));
        }
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String loadStr = this.getResources().getString(resHelper.getStringId("loadNow")) + emptyText
                + this.getResources().getString(resHelper.getStringId("pleaseWait"));
        progressTip.setText(loadStr);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == searchBtnId)
        {
            // The popup is built on the first tap only and reused after that.
            if (searchPopup == null)
            {
                this.initSearchPopup();
                this.searchPopup.dismiss();
            }
            this.searchProgress.setVisibility(View.GONE);
            // Every opening resets the popup: the spinner is hidden, the right padding goes back
            // to 8, and the query is cleared.
            this.queryEdit.setPadding(8, 0, 8, 0);
            this.queryEdit.setText(null);
            this.searchPopup.showAtLocation(contentLayout, Gravity.TOP, 0, this.getStatusBarHeight());
        }
        else if (id == searchPopBtnId)
        {
            String queryKey = this.queryEdit.getText().toString();
            // An empty query only shows a toast and starts no task.
            if (queryKey == null || queryKey.equals(""))
            {
                String error = getResources().getString(resHelper.getStringId("contentNotNull"));
                ToastUtils.showBottomToast(context,error);
            }
            else
            {
                Logger.debug("GuestListView", "queryKey=" + queryKey);
                searchProgress.setVisibility(View.VISIBLE);
                // The right padding grows from 8 to 30 while the search spinner is visible.
                queryEdit.setPadding(8, 0, 30, 0);
                this.showProgressDialog(this.getString(resHelper.getStringId("pleaseWait")));
                // A new task carries the code 427 and the query text.
                this.createLoadTask().execute(427, queryKey);
                ReportAgent.logEventWithNote(context, "F_GuestListView_searsh", "搜索操作");

            }
        }
    }

    /**
     * Clears the field so the next showProgressDialog builds a fresh dialog.
     */
    final void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
