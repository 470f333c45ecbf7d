/*
 * Shows a media-play list for one object. onCreate resolves layout and view ids through the
 * resource lookup and styles the title. loadData then reads the object id from the intent, shows
 * any rows cached in a serialized file at once, and starts a background load task whether or not a
 * cache was found. With a cache hit, the list carries a loading header and possibly a "more"
 * footer; without one, the progress area is shown instead. finishLoading ends either state and
 * drops the header, while updateFooterView keeps at most one footer attached, matching whether
 * more pages exist.
 */
package cn.ixlerix.android.hyt.view;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.MediaPlayBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.MediaPlayAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

public class MediaPlayListView extends BaseActivity {

	final String logTag = "----MediaPlayListView----";

	ApiClient apiClient = null;

	/**
	 * Built during construction, before onCreate runs, and given this instance twice.
	 */
	MediaPlayListHandler handler = new MediaPlayListHandler(this, this);

	MediaPlayAdapter adapter;

	ArrayList<MediaPlayBean> items;

	Context context;

	private LayoutInflater inflater;

	ListView listView;

	private View footerView;

	private View headerView;

	private int layoutResId;

	private int listViewId;

	ResourceIdLookup resourceLookup, resHelper;

	private int progressBarLayoutId;

	LinearLayout progressBarLayout;

	private ProgressBar progressBar;

	private int progressBarId;

	private TextView progressBarTip;

	private int progressBarTipId;

	String titleText;

	int titleTextId;

	String dataFilePath;

	/**
	 * Zero unless the intent carried an "object" extra; it names the cache file.
	 */
	long objectId;

	int pageNo;

	/**
	 * True only when the cache file held at least one row.
	 */
	boolean hasData = false;

	ProgressBar loadingProgressBar;

	View emptyView;

	View refreshView;
	
	private void initApiClient() {
		apiClient = new ApiClient();
	}

	private void loadData() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// The extra is expected to be an Object[] whose index 1 holds a Long; the cast unboxes
			// it into objectId.
			Object[] objects = (Object[]) bundle.getSerializable("object");
			objectId = (Long) objects[1];
		}

		TextView titleView = (TextView) findViewById(titleTextId);
		titleText = getResources().getString(resourceLookup.getStringId("title_mediaplay"));
		titleView.setText(titleText);

		initBackButton();
		// 缓存文件名称
		dataFilePath = Constants.objectDataDir + "/mediaplay_" + objectId + ".ser";
		progressBarLayout = (LinearLayout) findViewById(progressBarLayoutId);
		progressBarLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(progressBarId);
		progressBarTip = (TextView) findViewById(progressBarTipId);
		listView = (ListView) findViewById(listViewId);
		listView.setDivider(null);
		listView.setOnItemClickListener(itemClickListener);

		// 加载缓存文件
		SerialDataBean sdb = (SerialDataBean) ActivityUtils.readObject(dataFilePath, false);

		// A missing file, a null list and an empty list all count as no cache and fall through to
		// the progress area.
		if (sdb != null && sdb.data != null && sdb.data.size() > 0) {
			hasData = true;
			items = (ArrayList<MediaPlayBean>) (ArrayList) sdb.data;
			adapter = new MediaPlayAdapter(items, activity);
			boolean hasNext = sdb.hasNext;

			// The loading header sits above the cached rows while the refresh runs.
			// finishLoading removes it.
			headerView = createHeaderView();
			listView.addHeaderView(headerView);

			// With no adapter set yet, updateFooterView adds the "more" footer first and then sets the
			// adapter itself.
			updateFooterView(hasNext);

			listView.setAdapter(adapter);
		} else {
			showLoading();
		}

		// The load task starts whether or not cached rows were shown, so cached rows stay on
		// screen until it finishes.
		pageNo = 1;
		createLoadTask().execute(10001);
	}

	/**
	 * Same lock as finishLoading, so showing and ending the loading state never interleave.
	 */
	synchronized void showLoading() {
		if (progressBarTip != null) {
			progressBarTip.setText(getResources().getString(resourceLookup.getStringId("progressBarTip")));
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressBarLayout != null) {
			progressBarLayout.setVisibility(View.VISIBLE);
		}
	}

	void applyTitleStyle() {
		int top_bg = resourceLookup.getDrawableId("bg_top");
		int title_font_color = resourceLookup.getColorId("top_font_color");

		TextView tv = (TextView) findViewById(titleTextId);
		// An id of -1 from the lookup is treated as absent and leaves the default style in place.
		if (top_bg != -1) {
			tv.setBackgroundResource(top_bg);
		}
		if (title_font_color != -1) {
			tv.setTextColor(getResources().getColor(title_font_color));
		}
	}

	/**
	 * 初始化布局定义的组件ID.
	 */
	void initLayoutIds() {
		layoutResId = resourceLookup.getLayoutId("listview");
		// Must precede every findViewById call in this class, since the views only exist once the
		// layout is set.
		setContentView(layoutResId);

		listViewId = resourceLookup.getViewId("listView");
		titleTextId = resourceLookup.getViewId("top_title_Text");

		progressBarLayoutId = resourceLookup.getViewId("progressBarLayout");
		progressBarId = resourceLookup.getViewId("progressBar");
		progressBarTipId = resourceLookup.getViewId("progressBarTip");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes ahead
		// of initLayoutIds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The lookup has to exist before initLayoutIds, applyTitleStyle and loadData, which all
		// resolve ids through it; both fields point to the same instance.
		resourceLookup = resHelper = ResourceProvider.getInstance(context);
		initApiClient();

		initLayoutIds();
		applyTitleStyle();

		loadData();

		// 记录打点
		ReportAgent.logEventRecordWithNote(context, "v_mtzb", "");
	}

	public AsyncTask<Object, Integer, Object> createLoadTask() {
		return new MediaPlayLoadTask(this);
	}

	AdapterView.OnItemClickListener itemClickListener = new MediaPlayItemClickListener(this);

	/**
	 * 设置加载结束后的界面状态：成功时隐藏进度区域，失败时显示提示信息
	 */
	synchronized void finishLoading(boolean hiddenPB, String loadTip) {
		// The spinner always goes away; only the surrounding layout depends on hiddenPB.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		// On failure the layout stays visible with loadTip as its message, so the error text
		// replaces the progress text.
		if (!hiddenPB) {
			progressBarTip.setText(loadTip);
		} else if (progressBarLayout != null) {
			progressBarLayout.setVisibility(View.GONE);
		}

		// 加载完成后删除HeaderView
		if (headerView != null) {
			listView.removeHeaderView(headerView);
			headerView = null;
		}
	}

	private View createHeaderView() {
		return inflater.inflate(resourceLookup.getLayoutId("listview_head_loading"), listView, false);
	}

	private View createFooterView() {

		View v = inflater.inflate(resourceLookup.getLayoutId("listview_more_item"), listView, false);

		TextView more = (TextView) v.findViewById(resourceLookup.getViewId("item_text"));
		more.setText(getResources().getString(resourceLookup.getStringId("moreData")));
		more.setOnClickListener(new MediaPlayListMoreListener(this));
		return v;
	}

	void updateFooterView(boolean isAddFooterView) {

		Logger.debug(logTag, "isAddFooterView:" + isAddFooterView);

		// No adapter yet means this is the first call; the footer is added before setAdapter
		// because older Android ListView versions only accept footers added before an adapter is
		// set.
		if (listView.getAdapter() == null) {

			if (isAddFooterView) {
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
			listView.setAdapter(adapter);

		} else {

			// Later calls remove the footer once no pages remain and add one only if none is
			// attached, so repeated calls never stack footers.
			if (!isAddFooterView) {

				// 没有更多数据的时候移除Footer
				if (footerView != null) {
					listView.removeFooterView(footerView);
				}
				footerView = null;

			} else {
				if (footerView == null) {
					footerView = createFooterView();
					listView.addFooterView(footerView);
				}
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key is reported as unhandled when the inherited activity field refers to a
			// different instance; otherwise the default handling runs.
			if (activity != this) {
				return false;
			}

			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceLookup.getViewId("backBtn"));
		// The visibility value comes from an integer resource, so resources decide whether the
		// button is shown.
		backBtn.setVisibility(getResources().getInteger(resourceLookup.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new MediaPlayBackListener(this));

	}
}
