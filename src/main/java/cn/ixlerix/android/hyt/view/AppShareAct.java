/*
 * Shows a pull-to-refresh list of shared apps for the id cid, which comes from the launch extras.
 * onCreate resolves layout and view ids by name through the ResourceIdLookup, sets the layout and
 * builds the title bar, then calls loadCachedData. That method either fills the adapter from a
 * serialized cache file named after cid, or shows the progress panel and starts a load task.
 * updateFooter adds or removes a "more data" footer depending on whether another page exists, and
 * showLoading and hideProgress switch the shared progress panel. The helper classes built with
 * this activity reach its package-private fields directly.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.AppShareAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

/**
 * 应用分享
 */
public class AppShareAct extends Activity {

	ResourceIdLookup resourceHelper;
	Context context;
	Activity hostActivity;

	PullToRefreshListView listView;
	AppShareAdapter adapter;

	private LayoutInflater inflater;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView errorText;

	String cachePath;
	long cid;

	private View footerView;
	final String tag = "AppShareAct";
	ApiClient dataHelper = null;

	ShareMessageHandler dataLoader = new ShareMessageHandler(this,
			this);
	/**
	 * Set to true only when the cache file held at least one row.
	 */
	boolean dataLoaded = false;
	int page = 1;
	private PullToRefreshListView.OnRefreshListener refreshListener = new AppShareRefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new AppShareItemClickListener(this);

	/**
	 * Called with whether another page exists. Footer changes are made on the list itself, and a
	 * footer is only added when none is attached, so repeated calls with true never stack footers.
	 */
	final void updateFooter(boolean isAddFooterView) {
		Logger.info("AppShareAct", "isAddFooterView:" + isAddFooterView);
		if (adapter == null) {
			// In the first branch the footer is added before setAdapter is called, which is the
			// order older ListView versions require for footers.
			if (isAddFooterView) {
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
			listView.setAdapter(adapter);
		} else {
			if (!isAddFooterView) {
				if (footerView != null) {
					listView.removeFooterView(footerView);
				}
				footerView = null;
			} else if (footerView == null) {
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
		}
	}

	/**
	 * 加载缓存数据
	 */
	private void loadCachedData() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getLong returns 0 when the "cid" key is missing, and that 0 is what triggers the
			// fallback below.
			cid = extras.getLong("cid");
			if (cid == 0) {
				// Fallback for launches that pass an Object array instead: element 1 must be a
				// Long, so for {x, 42L} cid becomes 42.
				Object[] values = (Object[]) extras.getSerializable("object");
				//值以objects值为准
				if (values != null && values.length > 1) { 
					cid = (Long) values[1];
				}
			}
		}
		// For example, cid 7 reads objectDataDir + "/appShare_7.ser".
		cachePath = Constants.objectDataDir + "/appShare_" + cid + ".ser"; // 应用分享数据缓存文件

		loadingLayout = (LinearLayout) findViewById(progressLayoutId);
		// The panel stays hidden on a cache hit and is only shown by showLoading on a miss.
		loadingLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(progressBarId);
		errorText = (TextView) findViewById(progressTipId);

		listView = (PullToRefreshListView) findViewById(resourceHelper.getViewId("plistView"));
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener);

		int resId = resourceHelper.getDrawableId("dotted_line");
		// -1 means the drawable name was not found, and the list then keeps its default divider.
		if (resId != -1) {
			listView.setDivider(getResources().getDrawable(resId));
		}

		// The adapter starts empty and is filled only from the cache here; it is attached to the
		// list in the cache-hit branch.
		adapter = new AppShareAdapter(null, hostActivity);

		SerialDataBean bean = (SerialDataBean) ActivityUtils.readSerialObject(cachePath, false);
		// A cache file that is missing, has null data or has zero rows counts as a miss.
		if (bean != null && bean.data != null && bean.data.size() > 0) {
			dataLoaded = true;
			ArrayList adapterList = bean.data;
			adapter.clear();
			adapter.addNews(adapterList);
			boolean hasNext = bean.hasNext;
			refreshListener.onRefresh();
			// With hasNext true the "more" footer is added, so the user can ask for the next page.
			updateFooter(hasNext);
			listView.setAdapter(adapter);
			listView.clickRefresh();
		} else {
			showLoading();
			// On a miss nothing is displayed until the load task finishes.
			createLoadTask().execute(10001);
		}
	}

	private View createFooterView() {

		// Inflated with listView only for layout params; passing false leaves attaching to
		// addFooterView.
		View view = inflater.inflate(resourceHelper.getLayoutId("listview_more_item"), listView, false);
		TextView moreError = (TextView) view.findViewById(resourceHelper.getViewId("item_text"));
		moreError.setText(getResources().getString(
				resourceHelper.getStringId("moreData")));

		moreError.setOnClickListener(new AppShareMoreClick(this));
		return view;
	}

	
	private void initBackButton(){
		Button backBtn = (Button) findViewById(resourceHelper.getViewId("backBtn"));
		// The visibility value comes from an integer resource, so it must hold one of the View
		// visibility constants.
		backBtn.setVisibility(getResources().getInteger(resourceHelper.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new AppShareBackListener(this) );
	}
	// 布局id
	private int layoutId;
	private int progressLayoutId;
	private int progressBarId;
	private int progressTipId;

	/**
	 * Must run before setContentView and loadCachedData, which both use these ids.
	 */
	void initResIds() {
		layoutId = resourceHelper.getLayoutId("app_share_list");
		progressLayoutId = resourceHelper.getViewId("progressBarLayout");
		progressBarId = resourceHelper.getViewId("progressBar");
		progressTipId = resourceHelper.getViewId("progressBarTip");
	}

	/**
	 * On failure the spinner is hidden but the panel stays visible with errorMsg as its text; on
	 * success the whole panel is hidden.
	 */
	synchronized void hideProgress(boolean success, String errorMsg) {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		if (!success) {
			errorText.setText(errorMsg);
		} else {
			if (loadingLayout != null)
				loadingLayout.setVisibility(View.GONE);
		}
	}

	void initTitleBar() {
		int bgId = resourceHelper.getDrawableId("bg_top");
		int colorId = resourceHelper.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout) findViewById(resourceHelper
				.getViewId("titleLayout"));
		titleLayout.setVisibility(View.VISIBLE);

		TextView titleView = (TextView) findViewById(resourceHelper.getViewId("top_title_Text") );
		String titleText = getResources().getString( resourceHelper.getStringId("title_appShare"));
		titleView.setText( titleText);
		
		if (bgId != -1) {
			titleLayout.setBackgroundResource(bgId);
		}
		if (colorId != -1) {
			titleView.setTextColor(getResources().getColor(colorId));
		}
		
		int resBarId = resourceHelper.getViewId("refreshBar");
		int btnID = resourceHelper.getViewId("btn_refresh");
		ProgressBar refreshBar = (ProgressBar) findViewById(resBarId);
		Button refreshBtn = (Button) findViewById(btnID);
		// The refresh button is hidden here but still given a listener.
		refreshBtn.setVisibility(View.GONE);
		refreshBtn.setOnClickListener(new AppShareClickListener(this));
	
		initBackButton();
	}

	/**
	 * Resets the tip text to the standard progress message, because a previous failure may have
	 * left an error text there.
	 */
	synchronized void showLoading() {
		if (errorText != null)
			errorText.setText(getResources().getString(
					resourceHelper.getStringId("progressTip")));
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can be executed only once.
	 */
	public AsyncTask<Object, Integer, Object> createLoadTask() {
		return new AppShareLoadTask(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = this;
		hostActivity = ActivityUtils.getHostActivity(this);
		this.inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);

		resourceHelper = ResourceProvider.getResourceIdLookup(context);
		dataHelper = new ApiClient();
		// 初始化布局id常量
		initResIds();
		// 设置布局
		setContentView(layoutId);

		// 初始化标题栏
		initTitleBar();

		loadCachedData();
		ReportAgent.logEventRecordWithNote(context, "v_yytj", "");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 嵌入主框架时不处理返回键
			if ( hostActivity != this)return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onPause() {
		super.onPause();
		// Paired with onResume so the report agent sees each pause and resume.
		ReportAgent.onPause(context);
	}

	public void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}


}
