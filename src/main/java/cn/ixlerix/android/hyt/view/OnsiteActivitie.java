/*
 * Lists onsite events for one conference id, with the same structure as the announcement list.
 * initLayout sets the layout and the optional title bar, then loadData finds the conference id and
 * shows a per-conference cached page, or the progress panel when there is none. It then starts
 * OnsiteEventLoadTask. The load task, handler and listeners share the package-private fields
 * (pageNo, events, adapter, hasCachedData, footerView, refreshView, refreshBar) and call back into
 * updateFooterView and finishLoading. Tapping an event opens OnsiteEventInfo with the conference
 * id and the event.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.MainService;
import cn.ixlerix.android.hyt.view.adapter.EventAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

import java.util.List;

public class OnsiteActivitie extends ListActivity {
	/* Constants & Variable declaration start */
	private Context context;
	Activity activity;
	EventAdapter adapter;
	ResourceIdLookup resources;
	private LayoutInflater inflater;
	
	ApiClient apiClient = null;
	String cachePath;
	/**
	 * Created in the constructor with this activity, before any view exists.
	 */
	OnsiteEventHandler eventHandler;
	List<EventBean> events;
	long cid;
	
	int pageNo;
	boolean hasCachedData;
	
	ListView listView;
		
	View headerView;
	View footerView;
	/**
	 * Loading row inside the footer, shown only while a cached page is waiting for fresh data.
	 */
	LinearLayout loadingLayout;
	
	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressTip;

	View refreshView;
	ProgressBar refreshBar;
	
	private final String logTag = "OnsiteActivitie";

	/* Constants & Variable declaration end */

	OnListItemPartClickListener itemPartClickListener;

	/**
	 * Page numbering starts at 1; loadData and refresh reset it to 1 again.
	 */
	public OnsiteActivitie() {
		this.apiClient = null;
		this.eventHandler = new OnsiteEventHandler(this, this);
		this.pageNo = 1;
		hasCachedData = false;
		itemPartClickListener = new OnsiteItemPartClickListener(this);
	}

	/**
	 * Keeps one "more" footer while isAddFooterView is true. With no adapter yet, the footer is
	 * added before setListAdapter, as older ListView versions require. Later calls remove the
	 * footer on false, and on true add one only when missing.
	 */
	final void updateFooterView(boolean isAddFooterView) {
		Logger.debug(logTag, "isAddFooterView:" + isAddFooterView);
		if (this.getListAdapter() == null) {
			if (isAddFooterView) {
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
			setListAdapter(adapter);
		} else {
			if (!isAddFooterView) {
				if (footerView != null) {
					listView.removeFooterView(footerView);
					footerView = null;
				}
			} else {
				if (footerView == null) {
					footerView = createFooterView();
					listView.addFooterView(footerView);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void loadData() {

		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// An absent "cid" reads as 0. The id then falls back to index 1 of the "object" array.
			cid = bundle.getLong("cid");
			if (cid == 0) {
				Object[] obj = (Object[]) bundle.getSerializable("object");
				if (obj != null && obj.length > 1) {
					cid = (Long) obj[1];
				}
			}
		}

		// init cache path for objective event.

		cachePath = Constants.objectDataDir + "/events_" + cid + ".ser";

		progressLayout = (LinearLayout) this.findViewById(resources.getViewId("progressBarLayout"));
		progressBar = (ProgressBar) this.findViewById(resources.getViewId("progressBar"));
		progressTip = (TextView) this.findViewById(resources.getViewId("progressBarTip"));

		listView = this.getListView();
		
		int dotted_line = resources.getDrawableId("dotted_line");
		if (dotted_line != -1) {
			listView.setDivider(this.getResources().getDrawable(dotted_line));
		}

		SerialDataBean data = (SerialDataBean) ActivityUtils.readObject(cachePath, false);
		// An empty cached list is treated like no cache, so the full progress panel is shown
		// instead.
		if (data != null && data.data != null && data.data.size() > 0) {

			hasCachedData = true;

			events = (List<EventBean>) (List) data.data;
			// The header goes in before the adapter is set, as ListView requires on older platform
			// versions.
			headerView = createHeaderView();
			listView.addHeaderView(headerView);

			adapter = new EventAdapter(events, this.activity, cid);
			adapter.setItemPartClickListener(this.itemPartClickListener);

			boolean hasNext = data.hasNext;
			updateFooterView(hasNext);
			setListAdapter(adapter);

			// footerView exists only when the cache says more pages follow. Its loading row then
			// shows until finishLoading hides it.
			if (footerView != null) {
				loadingLayout = (LinearLayout) footerView.findViewById(resources.getViewId("loadingLayout"));
				loadingLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// loading
			showLoading();
		}

		pageNo = 1;

		// start
		AsyncTask<Object, Integer, Object> loadTask = this.createLoadTask();
		// The initial load passes 1000, while refresh starts the same kind of task with 10003.
		loadTask.execute(Integer.valueOf(1000));
	}

	/**
	 * Uses the listView field, so it works only after loadData has assigned that field.
	 */
	final View createHeaderView() {
		return inflater.inflate(resources.getLayoutId("listview_head_loading"), listView, false);
	}

	private View createFooterView() {

		View moreView = inflater.inflate(resources.getLayoutId("listview_more_item"), listView, false);

		TextView moreTextView = (TextView) moreView.findViewById(resources.getViewId("item_text"));
		moreTextView.setText(this.getResources().getString(resources.getStringId("moreData")));

		// The listener receives the footer view itself along with the activity.
		moreTextView.setOnClickListener(new OnsiteLoadMoreClickListener(this, moreView));

		return moreView;
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resources.getViewId("backBtn"));
		int backBtnVisible = this.getResources().getInteger(resources.getIntegerId("hidden_backBtn"));
		backBtn.setVisibility(backBtnVisible);

		backBtn.setOnClickListener(new OnsiteBackClickListener(this));
	}

	/**
	 * Sets the layout and then the title bar. The bar shows only when "isHastitle" is missing or
	 * true and notice_event_merge works out to 1. Values of 0 or below become 1, so 0 shows it and
	 * 2 keeps it hidden.
	 */
	void initLayout() {
		this.setContentView(resources.getLayoutId("listview_no_title"));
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
				textView.setText(this.getResources().getString(resources.getStringId("title_onsiteSun")));
				if (mainBackgroundRes != -1) {
					titleLayout.setBackgroundResource(mainBackgroundRes);
				}
				if (mainFontColorRes != -1) {
					textView.setTextColor(this.getResources().getColor(mainFontColorRes));
				}
				textView.setVisibility(View.VISIBLE);

				int refreshBarResId = resources.getViewId("refreshBar");
				int refreshButtonResId = resources.getViewId("btn_refresh");

				ProgressBar refreshBar = (ProgressBar) findViewById(refreshBarResId);
				Button refreshButton = (Button) findViewById(refreshButtonResId);
				refreshButton.setVisibility(View.VISIBLE);
				refreshButton.setOnClickListener(new OnsiteRefreshClickListener(this, refreshBar));

				initBackButton();
			}
		}
	}

	/**
	 * A null button does nothing. A null bar reuses the bar from an earlier call. The button is
	 * swapped for the bar while page 1 reloads.
	 */
	public void refresh(final View button, final ProgressBar refreshBar) {
		if (button == null) {
			return;
		}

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
	 * Synchronized with showLoading. The footer loading row is hidden and dropped, so it is
	 * handled only once. On failure the panel stays up with the error text; on success it hides.
	 * The header is removed and nulled either way.
	 */
	synchronized void finishLoading(final boolean isSuccess, final String errorMsg) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout = null;
		}

		if (!isSuccess) {
			progressTip.setText(errorMsg);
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

	public AsyncTask<Object, Integer, Object> createLoadTask() {
		return new OnsiteEventLoadTask(this);
	}

	/**
	 * Null checks allow calls made before loadData has found these views.
	 */
	synchronized void showLoading() {
		if (progressTip != null) {
			progressTip.setText(this.getResources().getString(resources.getStringId("progressBarTip")));
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initLayout calls setContentView, since window features cannot be
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		inflater = LayoutInflater.from(this);
		// The root activity is the context given to EventAdapter.
		activity = ActivityUtils.getRootActivity(this);

		resources = ResourceProvider.getLookup(context);

		apiClient = new ApiClient();

		// 显示Layout
		initLayout();

		loadData();
		
		ReportAgent.onPageView(context, "v_xlhd", "");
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
		// getItemAtPosition counts header and footer rows. Those rows are not EventBean instances
		// and are skipped.
		Object obj = l.getItemAtPosition(position);

		if (obj != null && (obj instanceof EventBean)) {
			EventBean event = (EventBean) obj;

			// The details screen receives both the conference id and the whole event object.
			Intent intent = new Intent();
			intent.putExtra("cid", cid);
			intent.putExtra("EventBean", event);
			intent.setClass(this, OnsiteEventInfo.class);
			this.startActivity(intent);
			ReportAgent.onEvent(context, "v_hdxq", 16, event.id, "活动详情");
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
