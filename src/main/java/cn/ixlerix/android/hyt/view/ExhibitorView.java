/*
 * Lists the exhibitors of one conference, optionally narrowed to a category or to favorites, with
 * a category grid, a search popup and a "more" footer for paging. onCreate resolves resources and
 * builds the title bar. initList then reads the intent extras, creates the list and grid adapters,
 * and starts a load task whose integer argument depends on whether favorite or typeName was
 * passed. groupByPingyin turns a flat list into letter groups, each led by a header bean with id
 * -1. onListItemClick ignores those headers and opens the detail screen for real entries.
 * showProgress and showResult share lazily cached progress views, and updateFooter keeps at most
 * one "more" footer attached.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.bean.ExhibitorsBeanComparator;
import cn.ixlerix.android.hyt.dao.ExhibitorsDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.CategoryGridAdapter;
import cn.ixlerix.android.hyt.view.adapter.ExhibitorAdapter;
import cn.ixlerix.android.hyt.widget.SearchListener;
import cn.ixlerix.android.hyt.widget.SearchPopup;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参展商
 */
public class ExhibitorView extends ListActivity implements OnClickListener {

    /**
     * 展商适配器
     */
    ExhibitorAdapter adapter;

    /**
     * 展商数据源
     */
    List<ExhibitorsBean> exhibitors;

    /**
     * 顶部栏目布局
     */
    RelativeLayout titleLayout;

    /**
     * Category id from the extras; bundle.getString may replace this empty default with null.
     */
    String typeId = "";

    /**
     * Passed unchanged to ExhibitorAdapter; no code in this class assigns it, so it holds the int
     * default 0.
     */
    private int viewMode;

    private LayoutInflater inflater;

    LinearLayout progressLayout;

    private ProgressBar progressBar;

    private TextView progressTip;

    SearchPopup searchPopup;

    View footerView;

    /**
     * Two reusable toasts: toast uses the custom toastText view centred on screen, and bottomToast
     * uses the default look at the bottom.
     */
    private Toast toast;

    private Toast bottomToast;

    private TextView toastText;

    Context context;

    ResourceIdLookup res;

    /**
     * 会议id
     */
    long confId;

    /**
     * Host activity from ActivityUtils.getHostActivity, used to build the category grid adapter.
     */
    Activity activity;

    /**
     * 大分类栏目显示的容器
     */
    private GridView gridView;

    private String typeName = "";

    private String favorite = "";

    boolean hasMore;

    String lastKeyword;

    /**
     * The handler and the search listener both receive this activity at field initialisation,
     * before onCreate has run.
     */
    ExhibitorViewHandler handler = new ExhibitorViewHandler(this, this);

    private SearchListener searchListener = new ExhibitorViewKeyQueryListener(this);

    ExhibitorsDao dataLoader = null;

    /**
     * 按照拼音进行分组
     */
    List<ExhibitorsBean> groupByPingyin(List<ExhibitorsBean> exhibitors) {
        // Returns null when StringUtils.isEmpty reports the input empty, and otherwise a new list.
        // Entries with id -1 are skipped, so an already grouped list can be regrouped without
        // doubling its headers. Each other entry is bucketed under getInitial(pingyin), and every
        // bucket is preceded by a header bean whose pingyin is the initial and whose id is -1. For
        // "beijing", "baoding" and an empty pingyin, the buckets are "B" with two entries and "#"
        // with one, giving five items before the sort.
        List<ExhibitorsBean> lists = null;
        if (!StringUtils.isEmpty(exhibitors)) {
            Map<String, String> keyMap = new HashMap<String, String>();
            Map<String, List<ExhibitorsBean>> dataMap = new HashMap<String, List<ExhibitorsBean>>();
            for (ExhibitorsBean exhibitor : exhibitors) {
                if (exhibitor.id == -1) {
                    continue;
                }
                String initial = getInitial(exhibitor.pingyin);
                // keyMap holds exactly the keys of dataMap, so iterating it visits each initial
                // once.
                keyMap.put(initial, initial);
                List<ExhibitorsBean> exList = dataMap.get(initial);
                if (StringUtils.isEmpty(exList)) {
                    exList = new ArrayList<ExhibitorsBean>();
                }
                exList.add(exhibitor);

                dataMap.put(initial, exList);
            }

            lists = new ArrayList<ExhibitorsBean>();
            if (dataMap.size() > 0) {
                // HashMap iteration order is arbitrary, so the order built here only matters once
                // the sort below has placed headers and entries through ExhibitorsBeanComparator.
                for (String key : keyMap.keySet()) {
                    ExhibitorsBean tmpExhibitor = new ExhibitorsBean();
                    tmpExhibitor.pingyin = key;
                    tmpExhibitor.id = -1L;
                    List<ExhibitorsBean> tmpExhibitors = dataMap.get(key);
                    if (StringUtils.isEmpty(tmpExhibitors)) {
                        continue;
                    }
                    lists.add(lists.size(), tmpExhibitor);
                    lists.addAll(lists.size(), tmpExhibitors);
                }
                //重新排序
                Collections.sort(lists, new ExhibitorsBeanComparator());
            }
        }
        return lists;
    }

    /**
     * When the list has no adapter yet, the footer is added before setAdapter, the order older
     * ListView versions require. After that, the footer is removed when hasNext is false and added
     * only if footerView is null, so repeated calls never stack footers.
     */
    void updateFooter(boolean hasNext) {
        if (listView != null && listView.getAdapter() == null) {
            if (hasNext) {
                footerView = createMoreFooter();
                getListView().addFooterView(footerView);
            }
            listView.setAdapter(adapter);
            return;
        }

        if (!hasNext) {
            if (footerView != null) {
                getListView().removeFooterView(footerView);
                footerView = null;
            }
        } else {
            if (footerView == null) {
                footerView = createMoreFooter();
                getListView().addFooterView(footerView);
            }
        }
    }

    /**
     * 返回按钮的初始化
     */
    private void initBackButton() {
        Button backBtn = (Button) findViewById(res.getViewId("backBtn"));
        backBtn.setVisibility(getResources().getInteger(res.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new ExhibitorViewFinishListener(this));
    }

    ListView listView;

    /**
     * 加载初始化调用的方法
     */
    private void initList() {
        // Progress is shown first so that the missing-extras error below is written into the
        // progress tip.
        showProgress();
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            showResult(false, getResources().getString(res.getStringId("params_error")));
        } else {
            confId = bundle.getLong("confid");
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
            favorite = bundle.getString("favorite");

            // When "confid" is absent or not positive, the id is taken from element 1 of the
            // serialized "object" array, which must be a Long or the cast throws.
            if (confId <= 0) {
                Object[] objects = (Object[]) bundle.getSerializable("object");
                if (objects != null && objects.length > 1) {
                    confId = (Long) objects[1];
                }
            }
            // toastText is created only here, so showToastWithDuration works only after initList
            // has taken this branch.
            toastText = (TextView) inflater.inflate(res.getLayoutId("toast_view"), null);
            listView = getListView();
            listView.setSelector(android.R.color.transparent);
            adapter = new ExhibitorAdapter(exhibitors, context, viewMode);

            setListAdapter(adapter);

            gridView = (GridView) findViewById(res.getViewId("gridView"));
            CategoryGridAdapter gridAdapter = new CategoryGridAdapter(activity);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new ExhibitorViewItemClickListener(this, gridAdapter));
            // The grid stays hidden until showResult(true) reveals it together with the list.
            gridView.setVisibility(View.GONE);

            // Favorites take precedence: the title bar is hidden and the task gets 10005.
            // Otherwise the task gets 1000; the back button is set up when no category name was
            // passed, and the category name becomes the title when one was.
            if (!TextUtils.isEmpty(favorite)) {
                titleLayout.setVisibility(View.GONE);
                AsyncTask<Object, Integer, Object> task = createLoadTask();
                task.execute(Integer.valueOf(10005));
            } else if (TextUtils.isEmpty(typeName)) {
                initBackButton();
                AsyncTask<Object, Integer, Object> task = createLoadTask();
                task.execute(Integer.valueOf(1000));
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                TextView titleText = (TextView) findViewById(res.getViewId("titleTxt"));
                titleText.setText(typeName);
                AsyncTask<Object, Integer, Object> task = createLoadTask();
                task.execute(Integer.valueOf(1000));
            }
        }
    }

    /**
     * Inflated with the list as parent but not attached, so the list's layout params apply while
     * the caller decides when to add it; a click on its text goes to ExhibitorViewMoreListener.
     */
    private View createMoreFooter() {
        View moreItemView = inflater.inflate(res.getLayoutId("listview_more_item"), getListView(), false);
        TextView moreText = (TextView) moreItemView.findViewById(res.getViewId("item_text"));
        moreText.setText(getResources().getString(res.getStringId("moreData")));
        moreText.setOnClickListener(new ExhibitorViewMoreListener(this));
        return moreItemView;
    }

    /**
     * Returns the index of the first entry whose non-empty pingyin is not less than the key
     * (ignoring case), the last index when every entry sorts lower, and -1 for a null or empty
     * list. With pingyin "A", "", "C" and key "b", index 0 is lower, index 1 is skipped, and 2 is
     * returned; with key "z" nothing matches and 2 is returned as the last index.
     */
    int indexOfPingyin(List<ExhibitorsBean> exhibitors, String pingyin) {
        if (exhibitors != null && exhibitors.size() >= 1) {
            for (int i = 0; i < exhibitors.size(); i++) {
                ExhibitorsBean exhibitor = exhibitors.get(i);
                String tmp = exhibitor.pingyin;
                if (StringUtils.isEmpty(tmp)) {
                    continue;
                }
                if (tmp.compareToIgnoreCase(pingyin) >= 0) {
                    return i;
                }
            }
            return exhibitors.size() - 1;
        }
        return -1;
    }

    void initTitle() {
        titleLayout = (RelativeLayout) findViewById(res.getViewId("titlelayout"));
        TextView titleText = (TextView) findViewById(res.getViewId("titleTxt"));
        Button searchBtn = (Button) findViewById(res.getViewId("searchBtn"));
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(this);
        titleText.setText(getString(res.getStringId("title_exhibitor")));
        int background = res.getDrawableId("bg_top");
        int fontColor = res.getColorId("top_font_color");
        // A lookup result of -1 means the resource name was not resolved, and the layout's own
        // background and colour are kept.
        if (background != -1) {
            titleLayout.setBackgroundResource(background);
        }

        if (fontColor != -1) {
            titleText.setTextColor(getResources().getColor(fontColor));
        }
    }

    /**
     * One Toast is reused, so rapid calls replace its text instead of queueing new toasts.
     */
    void showToast(String tip) {
        if (bottomToast == null) {
            bottomToast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
            bottomToast.setGravity(Gravity.BOTTOM, 0, 0);
        } else {
            bottomToast.setText(tip);
        }
        bottomToast.show();
    }

    /**
     * Needs toastText from initList. When the toast is reused, only its duration and text change;
     * the centred gravity and custom view set at creation stay.
     */
    void showToastWithDuration(String tip, int duration) {
        if (toast == null) {
            toast = Toast.makeText(this, tip, duration);
            toastText.setText(tip);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastText);
        } else {
            toast.setDuration(duration);
            toastText.setText(tip);
        }
        toast.show();
    }

    /**
     * On failure only the spinner hides and the message replaces the tip inside the still visible
     * panel. On success the panel is hidden and both list and grid are shown, which needs gridView
     * to have been set by initList.
     */
    synchronized void showResult(boolean success, String tip) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!success) {
            if (progressTip != null)
                progressTip.setText(tip);
        } else {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (getListView() != null) {
                getListView().setVisibility(View.VISIBLE);
            }
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new task on each call, since an AsyncTask instance can execute only once.
     */
    public AsyncTask<Object, Integer, Object> createLoadTask() {
        return new ExhibitorViewLoadTask(this);
    }

    /**
     * Upper-cases the first character and returns "#" for null or empty keys; "shanghai" gives
     * "S", while a non-letter such as the first character of "3m" stays "3".
     */
    public String getInitial(String key) {
        if (key == null || key.length() == 0) {
            return "#";
        } else {
            return key.substring(0, 1).toUpperCase();
        }
    }

    /**
     * Views are looked up once and cached; each call resets the tip to the "progressTip" string
     * and shows the spinner.
     */
    synchronized void showProgress() {
        if (progressLayout == null) {
            progressLayout = (LinearLayout) findViewById(res.getViewId("progressBarLayout"));
        }
        progressLayout.setVisibility(View.VISIBLE);
        if (progressTip == null) {
            progressTip = (TextView) findViewById(res.getViewId("progressBarTip"));
        }
        progressTip.setText(getResources().getString(res.getStringId("progressTip")));
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(res.getViewId("progressBar"));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name at runtime, so the click is matched against the looked-up
        // id rather than a constant.
        if (v.getId() == res.getViewId("searchBtn")) {
            Logger.d("show pop search view");
            // The popup is created once and shown under titleLayout only when it is not already
            // showing, so repeated taps do not reopen it.
            if (searchPopup == null) {
                searchPopup = new SearchPopup(context, new ExhibitorViewQueryListener(this));
            }
            if (!searchPopup.isShowing()) {
                searchPopup.show(titleLayout);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, which is why it runs before the
        // layout is set.
        this.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        activity = ActivityUtils.getHostActivity(this);
        inflater = LayoutInflater.from(ExhibitorView.this);
        context = this;
        res = ResourceProvider.getLookup(context);
        this.setContentView(res.getLayoutId("exhibitor_list_view"));

        // initTitle must run before initList, because initList changes the visibility of the
        // titleLayout that initTitle looks up.
        initTitle();
        initList();
        ReportAgent.logEventRecordWithNote(context, "v_czs", "");

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Object object = l.getItemAtPosition(position);
        if (object != null && object instanceof ExhibitorsBean) {
            ExhibitorsBean item = (ExhibitorsBean) object;
            //拼音分组标题项不打开详情
            if (item.id == -1) {
                return;
            }

            IntentOpener opener = new IntentOpener(context);
            opener.openExhibitorDetail(context, item);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ReportAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        // The adapter is notified on every resume, so rows redraw from the current data when this
        // screen returns to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        ReportAgent.onResume(context);
    }
}
