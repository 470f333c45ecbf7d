/*
 * Shows the past meetings of one meet as an image grid. loadMeets reads a serialized cache file
 * for the meet id and, when it holds data, shows it at once through ExpiredMeetAdapter. It then
 * shows the progress panel and always starts a load task, so cached content stays on screen while
 * the task runs. onLoadFinished hides the panel and can reveal a view hidden earlier, and
 * setRefreshing swaps the title's refresh button for a spinner. The ImageLoader set up in
 * loadMeets is released in onDestroy.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ExpiredMeetBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.ExpiredMeetAdapter;
import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

/**
 * 往届会议
 */
public class ExpiredMeetAct extends BaseActivity {

	String title;
	
	/**
	 * Set to true only when loadMeets has put cached meets into the grid.
	 */
	boolean hasCache = false;

	long meetId;

	TextView progressTip;

	ProgressBar progressBar;

	LinearLayout progressLayout;

	ResourceIdLookup res;

	GridView gridView;

	ApiClient cache;

	int page = 1;

	int pageSize = 10;

	ExpiredMeetAdapter adapter;

	private ArrayList<ExpiredMeetBean> meets;

	ProgressBar refreshProgress;

	Context context;

	String dataPath;

	ImageLoader imageLoader;
	
	AdapterView.OnItemClickListener itemClickListener = new ExpiredMeetActItemClickListener(this);
	
	Handler handler = new ExpiredMeetActHandler(this);

	/**
	 * Does nothing when the layout has no "refreshBar". Otherwise the spinner and refresh button
	 * get opposite visibility: VISIBLE hides the button, and GONE or INVISIBLE shows it.
	 */
	void setRefreshing(int visibility) {
		int refreshId = res.getViewId("refreshBar");
		if (refreshId != -1) {
			ProgressBar refreshProgress = (ProgressBar) findViewById(refreshId);
			refreshProgress.setVisibility(visibility);
			refreshId = res.getViewId("btn_refresh");
			if (visibility == View.VISIBLE) {
				findViewById(refreshId).setVisibility(View.GONE);
			} else {
				findViewById(refreshId).setVisibility(View.VISIBLE);
			}
		}
	}

	private void showTips(int visibility, String val) {
		findViewById(res.getViewId("listHeaderLoadLyaout")).setVisibility(View.GONE);
		if (TextUtils.isEmpty(val)) {
			TextView tipsTxt = (TextView) findViewById(res.getViewId("tipsTxt"));
			tipsTxt.setText(val);
		}
	}
	private void initBackButton() {
		Button backBtn = (Button) findViewById(res.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(
				res.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new ExpiredMeetActFinishListener(this));
	}

	/**
	 * progressTip is used without a null check, so showProgress must have run first. On success
	 * the panel is hidden and dataView is made visible, for example the grid that loadMeets hid
	 * when no cache existed.
	 */
	synchronized void onLoadFinished(boolean success, String tip, View dataView) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!success) {
			progressTip.setText(tip);
		} else {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
			if (dataView != null) {
				dataView.setVisibility(View.VISIBLE);
			}

		}
	}

	void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(res
				.getViewId("titleLayout"));
		titleLayout.setVisibility(View.VISIBLE);
		TextView tip = (TextView) findViewById(res.getViewId("top_title_Text"));

		title = getResources().getString(res.getStringId("title_expiredMeet"));
		tip.setText(title);
		int background = res.getDrawableId("bg_top");
		int fontColor = res.getColorId("top_font_color");

		// A lookup result of -1 means the resource name was not resolved, and the layout's own
		// background and colour are kept.
		if (background != -1) {
			titleLayout.setBackgroundResource(background);
		}

		if (fontColor != -1) {
			tip.setTextColor(getResources().getColor(fontColor));
		}
		Button btn_refresh = (Button) findViewById(res.getViewId("btn_refresh"));
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setOnClickListener(new ExpiredMeetActRefreshListener(this));
		
		initBackButton();
	}

	void loadMeets() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The meet id comes from element 1 of the serialized "object" array and stays 0 when
			// that array is missing or too short.
			Object[] objects = (Object[]) bundle.getSerializable("object");
			if (objects != null && objects.length > 1) {
				meetId = (Long) objects[1];
			}
		}
		imageLoader = ImageLoader.getInstance(this);
		imageLoader.init(Constants.imageCacheDir, Constants.hytRootDir,
				Constants.confDataDir);
		gridView = (GridView) findViewById(res.getViewId("grid"));
		gridView.setOnItemClickListener(itemClickListener);
		
		// One cache file per meet; for example, meetId 42 gives objectDataDir +
		// "/expiredmeet_42.ser".
		dataPath = Constants.objectDataDir + "/" + "expiredmeet_" + meetId
				+ ".ser";
		SerialDataBean serialDataBean = (SerialDataBean) ActivityUtils
				.readObject(dataPath, false);

		showTips(View.GONE, "");

		if (serialDataBean != null && serialDataBean.data != null
				&& serialDataBean.data.size() > 0) {
			hasCache = true;
			// The cast through the raw ArrayList is unchecked, so the element types are not
			// verified here.
			meets = (ArrayList<ExpiredMeetBean>) (ArrayList) serialDataBean.data;
			adapter = new ExpiredMeetAdapter(context, meets, imageLoader);
			gridView.setAdapter(adapter);

		} else {
			// Without cached data the grid is hidden until the data view is revealed through
			// onLoadFinished.
			gridView.setVisibility(View.GONE);
		}
		// The task starts whether or not cached data was shown.
		showProgress();
		AsyncTask<Integer, Object, Object> task = createLoadTask();
		task.execute(new Integer[] { Integer.valueOf(10001) });

	}

	AsyncTask<Integer, Object, Object> createLoadTask() {
		return new ExpiredMeetActLoadTask(this);
	}

	synchronized void showProgress() {
		if (progressTip == null) {
			progressTip = (TextView) findViewById(res
					.getViewId("progressBarTip"));
		}
		progressTip.setText(getResources().getString(
				res.getStringId("progressBarTip")));

		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(res
					.getViewId("progressBar"));
		}
		progressBar.setVisibility(View.VISIBLE);

		if (progressLayout == null) {
			progressLayout = (LinearLayout) findViewById(res
					.getViewId("progressBarLayout"));
		}
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView, so it runs before the layout is set.
		this.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		context = this;
		res = ResourceProvider.getLookup(context);
		this.setContentView(res.getLayoutId("works_grid"));

		cache = new ApiClient(context);
		initTitle();
		loadMeets();
		ReportAgent.logEventRecordWithNote(context, "v_wjhy", "");
	}
	
	

	@Override
	protected void onDestroy() {
		// imageLoader is only set once loadMeets has run, hence the null check.
		if(imageLoader != null){
			imageLoader.release();
		}
		System.gc();
		super.onDestroy();
	}

}
