/*
 * An activity that shows a conference guide list. On create it resolves resource ids by name
 * through a lookup, sets the layout, themes the title bar, then reads the conference id from the
 * launching intent. It wires the back button and list clicks, may add a booth-plan header row,
 * shows a loading panel and starts a background load task built around this activity.
 * showLoadResult ends the loading state, either revealing the list or leaving the given message in
 * the loading panel.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.dao.BoothDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

/**
 * 指南列表显示
 */
public class ConfGuideListView extends Activity {
	ResourceIdLookup resourceHelper;
	Context context;
	ListView listView;

	/**
	 * Ids filled by name in initIds and applyTheme; for drawables the code treats -1 as "not
	 * found" and skips that step.
	 */
	private int listLayoutId, guideItemLayoutId, nameViewId, listViewId,
			itemBackgroundId, titleViewId, loadingLayoutId, progressBarId,
			progressTipId;

	private LayoutInflater inflater;

	String guideTitle = "";
	String guideBoothPlan = "";
	/**
	 * Stays 0 when the extras array has fewer than two entries.
	 */
	long conferenceId;// 参数
	private TextView progressTip;
	private ProgressBar progressBar;
	private LinearLayout loadingLayout;
	AdapterView.OnItemClickListener itemClickListener = new ConfGuideListItemClickListener(
			this);

	Handler handler = new ConfGuideListHandler(this);

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceHelper.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(
				resourceHelper.getIntegerId("hidden_backBtn")));

		backBtn.setOnClickListener(new ConfGuideListBackListener(this));/** 返回按钮效果 */
	}

	void initIds() {
		listLayoutId = resourceHelper.getLayoutId("listview");
		listViewId = resourceHelper.getViewId("listView");
		titleViewId = resourceHelper.getViewId("top_title_Text");
		// A missing string id (-1) falls back to an empty string, so later setText calls never
		// receive a missing resource.
		int stringId = resourceHelper.getStringId("title_guide");
		if (stringId != -1) {
			guideTitle = getResources().getString(stringId);
		} else {
			guideTitle = "";
		}
		stringId = resourceHelper.getStringId("guideBoothPalnStr");
		if (stringId == -1) {
			guideBoothPlan = "";
		} else {
			guideBoothPlan = getResources().getString(stringId);
		}

		guideItemLayoutId = resourceHelper.getLayoutId("listview_guide_item");
		nameViewId = resourceHelper.getViewId("nameTxt");
		loadingLayoutId = resourceHelper.getViewId("progressBarLayout");
		progressBarId = resourceHelper.getViewId("progressBar");
		progressTipId = resourceHelper.getViewId("progressBarTip");
	}

	/**
	 * Shares the activity lock with showLoading, so their view changes never interleave. On
	 * failure only the spinner hides and the loading panel stays up with msg. On success the whole
	 * panel hides and the list appears.
	 */
	synchronized void showLoadResult(boolean success, String msg) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!success) {
			if (progressTip != null) {
				progressTip.setText(msg);
			}
		} else {// 显示成功
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	void initList() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the screen shows a toast and stops here, so no title, list wiring or load
		// task is set up.
		if (bundle == null) {
			ToastUtils.showBottomText(context, getResources().getString(
					resourceHelper.getStringId("parseError")));
			return;
		}
		// Index 1 of the serialized array carries the conference id as a Long.
		Object[] obj = (Object[]) bundle.getSerializable("object");
		if (obj != null && obj.length > 1) {
			conferenceId = (Long) obj[1];
		}
		TextView titleView = (TextView) findViewById(titleViewId);
		titleView.setText(guideTitle);
		initBackButton();
		listView = (ListView) findViewById(listViewId);
		listView.setOnItemClickListener(itemClickListener);
		// The header row is added only when this configured integer is 0 and the conference has
		// booths. For example, a count of 3 adds it, while a count of 0 does not.
		if (getResources().getInteger(
				resourceHelper.getIntegerId("confe_guide_show_booth")) == 0) {
			BoothDao bdao = new BoothDao(context);
			long count = bdao.countByCid(conferenceId);
			if (count > 0) {
				listView.addHeaderView(createHeaderView());
			}
		}
		listView.setDivider(null); // 去除分割线
		// Caches the loading views on first use; showLoadResult relies on them afterwards.
		showLoading();
		AsyncTask<Object, Integer, Object> getLinkTask = createLoadTask(); 
		getLinkTask.execute(Integer.valueOf(26));
		ReportAgent.logEventRecordWithNote(context, "v_hyzn", guideTitle);
	}

	void applyTheme() {
		int backImgId = resourceHelper.getDrawableId("bg_top");
		int fontColoId = resourceHelper.getColorId("top_font_color");
		TextView titleView = (TextView) findViewById(titleViewId);
		if (backImgId != -1) {
			titleView.setBackgroundResource(backImgId);
		}
		if (fontColoId != -1) {
			titleView.setTextColor(getResources().getColor(fontColoId));
		}
		// Read here but used by createHeaderView, so applyTheme must run before initList.
		itemBackgroundId = resourceHelper.getDrawableId("bg_hyzn");
	}

	synchronized void showLoading() {
		if (progressTip == null) {
			progressTip = (TextView) findViewById(progressTipId);
		}
		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(progressBarId);
		}
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) findViewById(loadingLayoutId);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// Tip text is the "loadNow" string, then the guide title, then the "pleaseWait" string.
		progressTip.setText(getResources().getString(
				resourceHelper.getStringId("loadNow"))
				+ guideTitle
				+ getResources().getString(
						resourceHelper.getStringId("pleaseWait")));
	}

	View createHeaderView() {
		// Passing the list as parent without attaching gives the row list-compatible layout
		// params.
		View view = inflater.inflate(guideItemLayoutId, listView, false);
		TextView boothView = (TextView) view.findViewById(nameViewId);
		if (itemBackgroundId != -1) {
			boothView.setBackgroundResource(itemBackgroundId);
		}
		boothView.setText(guideBoothPlan);
		boothView.setOnClickListener(new ConfGuideListMoreClickListener(this));
		return view;
	}

	AsyncTask<Object, Integer, Object> createLoadTask() {
		return new ConfGuideListLoadTask(this);
	}

	/**
	 * Order matters: the no-title feature must be requested before setContentView, initIds must
	 * supply listLayoutId first, and applyTheme must set itemBackgroundId before initList builds
	 * the header.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除标题,放在setContentView之前才有效
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		resourceHelper = ResourceProvider
				.getResourceIdLookup(context);
		inflater = LayoutInflater.from(context);
		initIds();
		setContentView(listLayoutId);
		applyTheme();
		initList();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with ReportAgent.onResume so the reporting agent sees each visible period of this
		// screen.
		ReportAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}
}
