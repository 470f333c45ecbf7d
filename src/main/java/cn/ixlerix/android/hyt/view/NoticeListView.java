/*
 * Lists announcements for one conference id. onCreate resolves resource ids, sets the layout, sets
 * up the optional title bar and then calls loadData. loadData finds the conference id and shows
 * any cached page from a per-conference file, with a loading header row above it; with no cache it
 * shows the full-screen progress panel instead. It then starts NoticeLoadTask. The load task,
 * handler and listeners share the package-private fields (pageNo, announces, adapter,
 * hasCachedData, refreshView, refreshBar) and call back into updateFooterView and finishLoading.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AnnounceBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.MainService;
import cn.ixlerix.android.hyt.view.adapter.AnnounceAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.UrlUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

public class NoticeListView extends ListActivity {
	private int layoutId;

	private int progressLayoutId;
	private int progressBarId;
	private int progressTipId;

	private ListView listView;
	private View headerView;
	private View footerView;
	private TextView expandedText;
	private int collapsedMaxLines;
	private String expandedHtml;
	private int expandedPosition;
	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView tipView;
	private int selectedIconRes;

	private LayoutInflater inflater;
	int screenWidth;
	Context context;
	Activity activity;
	AnnounceAdapter adapter;
	String cachePath;

	int pageNo;
	View refreshView;
	ProgressBar refreshBar;
	long cid;
	ArrayList<AnnounceBean> announces;
	final String logTag = "NoticeListView";
	NoticeListHandler dataCallback;
	ApiClient dataStore = null;
	ResourceIdLookup resources;

	boolean hasCachedData;

	NoticeListCallback adapterCallback;

	/**
	 * The helpers are built before onCreate, while no views exist yet, so they must not touch the
	 * UI until loading starts.
	 */
	public NoticeListView() {
		dataCallback = new NoticeListHandler(this, this);
		hasCachedData = false;
		adapterCallback = new NoticeListHolder(this);
	}

	/**
	 * Keeps exactly one "more" footer while hasNext is true. On the first call, with no adapter
	 * yet, the footer is added before setListAdapter because older ListView versions accept
	 * footers only before an adapter is set. On later calls, false removes any existing footer.
	 * True adds one only when none exists, which avoids duplicate footers.
	 */
	final void updateFooterView(boolean hasNext) {
		Logger.debug(logTag, "isAddFooterView:" + hasNext);
		if (this.getListAdapter() == null) {
			if (hasNext) {
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
			setListAdapter(adapter);
		} else {
			if (!hasNext) {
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

	private void initDataStore() {
		dataStore = new ApiClient();
	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			cid = bundle.getLong("cid");

			// getLong returns 0 when "cid" is absent. In that case the id falls back to index 1 of
			// the "object" array, as NoticeActivity provides it.
			if (cid == 0) {
				Object[] obj = (Object[]) bundle.getSerializable("object");

				if (obj != null && obj.length > 1) {
					cid = (Long) obj[1];
				}
			}
		}

		// init cache path
		cachePath = cn.ixlerix.android.hyt.config.Constants.objectDataDir + "/announces_" + cid + ".ser";

		progressLayout = (LinearLayout) this.findViewById(progressLayoutId);
		// The panel starts hidden and is shown by showLoading only when no cached data exists.
		progressLayout.setVisibility(View.GONE);

		progressBar = (ProgressBar) this.findViewById(progressBarId);
		tipView = (TextView) this.findViewById(progressTipId);

		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		listView = this.getListView();

		int dotted_line = resources.getDrawableId("dotted_line");
		if (dotted_line != -1) {
			listView.setDivider(this.getResources().getDrawable(dotted_line));
		}

		SerialDataBean data = (SerialDataBean) ActivityUtils.readObject(cachePath, false);
		// Only a non-empty cached list is shown; an empty one is handled like no cache at all.
		if (data != null && data.data != null && data.data.size() > 0) {
			hasCachedData = true;
			announces = (ArrayList<AnnounceBean>) (ArrayList) data.data;

			adapter = new AnnounceAdapter(announces, this.activity, screenWidth);
			adapter.setItemClickListener(adapterCallback);
			final boolean hasNext = data.hasNext;

			// The header is added before the adapter is set, for the same ListView ordering reason
			// as the footer. finishLoading removes it once loading ends.
			headerView = createHeaderView();
			listView.addHeaderView(headerView);
			updateFooterView(hasNext);

			setListAdapter(adapter);
		} else {
			// loading
			showLoading();
		}

		// Both initial load and refresh start from page 1.
		pageNo = 1;

		AsyncTask<Object, Integer, Object> loadTask = createLoadTask();
		// The initial load passes 10001, while refresh starts the same kind of task with 10003.
		loadTask.execute(Integer.valueOf(10001));
	}

	private View createHeaderView() {
		// The list is passed as parent only to get the right layout params. attachToRoot is false
		// because addHeaderView attaches the view.
		return inflater.inflate(resources.getLayoutId("listview_head_loading"), this.getListView(), false);
	}

	private View createFooterView() {
		View moreView = inflater.inflate(resources.getLayoutId("listview_more_item"), this.getListView(), false);

		TextView moreTextView = (TextView) moreView.findViewById(resources.getViewId("item_text"));
		moreTextView.setText(this.getResources().getString(resources.getStringId("moreData")));
		// Only the text view reacts to taps, so tapping elsewhere in the footer row does nothing.
		moreTextView.setOnClickListener(new NoticeMoreListener(this));

		return moreView;

	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resources.getViewId("backBtn"));
		int backBtnVisible = this.getResources().getInteger(resources.getIntegerId("hidden_backBtn"));
		backBtn.setVisibility(backBtnVisible);

		backBtn.setOnClickListener(new NoticeBackClickListener(this));
	}

	void readResourceIds() {
		layoutId = resources.getLayoutId("listview_no_title");

		this.progressLayoutId = resources.getViewId("progressBarLayout");
		this.progressBarId = resources.getViewId("progressBar");
		this.progressTipId = resources.getViewId("progressBarTip");

		this.selectedIconRes = resources.getDrawableId("icon_yclb_js_selected");
	}

	/**
	 * A null button makes this a no-op. A null bar keeps whichever bar an earlier call stored. The
	 * button is hidden and the bar shown while page 1 reloads.
	 */
	public void refresh(final View button, final ProgressBar refreshBar) {
		if (button == null) {
			return;
		}

		Logger.debug(logTag, "---------refresh--------");

		this.refreshView = button;
		if (refreshBar != null) {
			this.refreshBar = refreshBar;
		}

		this.refreshView.setVisibility(View.GONE);
		this.refreshBar.setVisibility(View.VISIBLE);
		this.pageNo = 1;

		AsyncTask<Object, Integer, Object> loadTask = createLoadTask();
		loadTask.execute(Integer.valueOf(10003));
	}

	/**
	 * Synchronized with showLoading so their visibility changes do not interleave. On failure the
	 * spinner hides but the panel stays visible with the error text. On success the panel hides.
	 * The header is removed in both cases and nulled, so a repeated call leaves the list alone.
	 */
	synchronized void finishLoading(final boolean isSuccess, final String errorMsg) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		if (!isSuccess) {
			tipView.setText(errorMsg);
		} else {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
		}

		if (headerView != null) {
			listView.removeHeaderView(headerView);
			headerView = null;
		}
	}

	/**
	 * The title bar is hidden unless "isHastitle" is missing or true and notice_event_merge works
	 * out to 1. Values of 0 or below are clamped to 1, so 0 shows the bar and 2 hides it. When
	 * shown, it also gets a refresh button and a back button.
	 */
	void initTitleBar() {
		int mainBackgroundRes = resources.getDrawableId("bg_top");
		int mainFontColorRes = resources.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout) findViewById(resources.getViewId("titleLayout"));
		titleLayout.setVisibility(View.GONE);

		Bundle extra = this.getIntent().getExtras();
		if (extra == null || extra.getBoolean("isHastitle", true)) {
			int notice_event_merge = this.getResources().getInteger(resources.getIntegerId("notice_event_merge"));
			if (notice_event_merge <= 0) {
				notice_event_merge = 1;
			}
			if (notice_event_merge == 1) {
				titleLayout.setVisibility(View.VISIBLE);
				TextView textView = (TextView) this.findViewById(resources.getViewId("top_title_Text"));
				textView.setText(this.getResources().getString(resources.getStringId("title_noitce")));
				if (mainBackgroundRes != -1) {
					titleLayout.setBackgroundResource(mainBackgroundRes);
				}
				if (mainFontColorRes != -1) {
					textView.setTextColor(this.getResources().getColor(mainFontColorRes));
				}
				textView.setVisibility(View.VISIBLE);
				int refreshBarRes = resources.getViewId("refreshBar");
				int refreshButtonRes = resources.getViewId("btn_refresh");

				ProgressBar refreshBar = (ProgressBar) findViewById(refreshBarRes);
				Button refreshButton = (Button) findViewById(refreshButtonRes);
				refreshButton.setVisibility(View.VISIBLE);

				refreshButton.setOnClickListener(new NoticeRefreshListener(this, refreshBar));

				initBackButton();
			}
		}
	}

	/**
	 * Null checks cover calls made before loadData has found these views.
	 */
	synchronized void showLoading() {
		if (tipView != null) {
			tipView.setText(this.getResources().getString(resources.getStringId("progressBarTip")));
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public AsyncTask<Object, Integer, Object> createLoadTask() {
		return new NoticeLoadTask(this);
	}

	/**
	 * Returns a new getter on every call, here for each Html.fromHtml rendering.
	 */
	public Html.ImageGetter createImageGetter() {
		return new NoticeImageGetter(this);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, since window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = this;
		// The root activity, not this embedded one, is the context handed to AnnounceAdapter.
		this.activity = ActivityUtils.getRootActivity(this);
		this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = ResourceProvider.getLookup(context);

		initDataStore();

		// set resource Ids.
		this.readResourceIds();
		// 显示Layout
		setContentView(layoutId);
		// init title bar
		initTitleBar();
		// load data
		loadData();
		
		ReportAgent.onPageView(context, "v_ggtx", "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (!MainService.isForeground()) {
				Intent intent = new Intent();
				Activity currentActivity = MainService.getCurrentActivity();
				if (currentActivity != null) {
					intent.setClass(this, currentActivity.getClass());
					this.startActivity(intent);
				}
				finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {

		// Tapping a different row collapses the previously expanded text: its line limit is
		// restored and the stored HTML is rendered again.
		if (expandedPosition != position && expandedText != null) {
			expandedText.setMaxLines(this.collapsedMaxLines);
			expandedText.setText(Html.fromHtml(expandedHtml, this.createImageGetter(), null));
		}

		// The adapter here counts header and footer rows in its positions. Those rows yield no
		// AnnounceBean and are ignored.
		Object obj = l.getAdapter().getItem(position);
		if (obj != null && (obj instanceof AnnounceBean)) {
			AnnounceBean announce = (AnnounceBean) obj;

			// Only announcements that carry a url are opened and reported.
			if (!TextUtils.isEmpty(announce.url)) {
				UrlUtils.openUrl(this, announce.url);
				ReportAgent.onEvent(context, "v_ggtx", 15, announce.id, "公告提醒");
			}
		}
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
