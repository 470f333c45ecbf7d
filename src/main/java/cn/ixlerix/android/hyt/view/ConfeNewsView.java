/*
 * Lists news items for a conference in a ListActivity, with further pages reached through a "more"
 * footer. onCreate reads the conference id from "cid" or, when that is 0, from index 1 of the
 * "object" array, plus the title and a page-source number. initList then shows items cached in a
 * per-conference, per-source file, or the progress panel if there are none, and starts the load
 * task for page 1. A loading header row sits above cached items until hideProgress removes it.
 * Tapping an item opens ConfeWebView in mode 2 with that item's id. The fields items, adapter,
 * page, cached and pageLoader are package-visible so that the task, handler and click classes
 * built with this activity can update them.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ConfeNewsBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.NewsAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

/***
 * 闭幕颁奖：会展动态
 */
public class ConfeNewsView extends ListActivity {
	Context context;

	Activity activity;

	ResourceIdLookup resourceIds;

	LayoutInflater inflater;
	
	int pageSource;

	long confId;

	// 缓存数据文件名
	String cachePath;
	
	// 标题
	String title = "";

	NewsAdapter adapter;

	// 加载数据
	ArrayList<ConfeNewsBean> items;

	// 页数
	int page;

	// 是否是从缓存加载
	boolean cached = false;

	ApiClient pageLoader = null;

	private View headerView;

	// 底部加入更多视图
	private View footerView;

	private LinearLayout progressLayout;

	private ProgressBar progressBar;

	private TextView progressTip;

	Handler handler = new ConfeNewsHandler(this);
	

	/**
	 * The title-bar spinner and the refresh button are toggled as opposites. VISIBLE shows the
	 * spinner and hides the button; any other value is applied to the spinner and shows the
	 * button. Nothing happens when the layout has no refreshBar view (lookup returns -1).
	 */
	void setRefreshVisible(int visibility) {
		int generalRefreshView = resourceIds.getViewId("refreshBar"); // 标题栏上的刷新提示。
		if (generalRefreshView != -1) {
			ProgressBar refreshView = (ProgressBar) this.findViewById(generalRefreshView);
			refreshView.setVisibility(visibility);
			int refresh_button_id = resourceIds.getViewId("btn_refresh");
			if (visibility == View.VISIBLE) {
				this.findViewById(refresh_button_id).setVisibility(View.GONE);
			} else {
				this.findViewById(refresh_button_id).setVisibility(View.VISIBLE);
			}
		}
	}
	private void showTitleBar(int show, String title) {
		int top_bg_id = resourceIds.getDrawableId("bg_top");
		int top_text_color_id = resourceIds.getColorId("top_font_color");

		RelativeLayout titleLayout = (RelativeLayout) findViewById(resourceIds.getViewId("titleLayout"));
		titleLayout.setVisibility(show);
		TextView titleText = (TextView) findViewById(resourceIds.getViewId("top_title_Text"));
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		if (top_bg_id != -1) {
			titleLayout.setBackgroundResource(top_bg_id);
		}
		if (top_text_color_id != -1) {
			titleText.setTextColor(this.getResources().getColor(top_text_color_id));
		}
		initBackButton();
		Button refresh = (Button) findViewById(resourceIds.getViewId("btn_refresh"));
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(new ConfeNewsRefreshClick(this));
		// The list container gets its background from the c_e9ebec colour resource, passed as a
		// resource id.
		RelativeLayout layout = (RelativeLayout) findViewById(resourceIds.getViewId("listLayout"));
		int background = resourceIds.getColorId("c_e9ebec");
		layout.setBackgroundResource(background);
	}

	/**
	 * The footer is added before setListAdapter when no adapter is set yet, because on older
	 * platform versions a ListView accepts footers only before its adapter is set. After that, the
	 * footer is added or removed in place. A null footerView means no footer is attached, so
	 * repeated calls with the same flag never add a second footer.
	 */
	void setFooterVisible(boolean isAddFooterView) {
		Logger.debug("ConfeNewsView", "isAddFooterView:" + isAddFooterView);
		if (this.getListAdapter() == null) {
			if (isAddFooterView) {
				footerView = createFooterView();
				getListView().addFooterView(footerView);
			}
			this.setListAdapter(adapter);
		} else {
			if (!isAddFooterView) {
				if (footerView != null) {
					getListView().removeFooterView(footerView);//先移除底部更多
				}
				footerView = null;
			} else {
				if (footerView == null) {
					footerView = createFooterView();
					getListView().addFooterView(footerView);
				}
			}
		}
	}

	private void initList() {
		// With confId 7 and pageSource 2, the cache file is objectDataDir + "/confeNews_7_2.ser",
		// so each source keeps its own cache.
		this.cachePath = Constants.objectDataDir + "/confeNews_" + this.confId +"_"+this.pageSource + ".ser";//自定缓存文件名字

		ListView listView = this.getListView();
		int line_color_id = resourceIds.getDrawableId("line_zx");
		if (line_color_id != -1) {
			listView.setDivider(this.getResources().getDrawable(line_color_id));
		}
		SerialDataBean bean = (SerialDataBean) ActivityUtils
				.readObject(cachePath, false);
		// The cached path uses bean.data directly as the item list (an unchecked cast) and adds
		// the loading header. The footer is shown only if bean.hasNext says another page exists.
		if (bean != null && bean.data != null && bean.data.size() > 0) {
			this.cached = true;
			this.items = (ArrayList<ConfeNewsBean>) (ArrayList) bean.data;
			this.adapter = new NewsAdapter(this.items,this.context);
			boolean nextHasDate = bean.hasNext;
			this.headerView = createHeaderView();
			listView.addHeaderView(this.headerView);
			setFooterVisible(nextHasDate);
			this.setListAdapter(adapter);//注意，addHeaderView或addFooterView后一定要setListAdapter
		} else {
			// 显示加载进度
			this.showProgress();
		}

		// Page numbering restarts at 1 with a new ApiClient, and the task receives 1 as the page
		// to fetch.
		this.page = 1;
		pageLoader = new ApiClient();
		createLoadTask().execute(1);
	}

	/**
	 * 初始化
	 */
	private void initProgressViews() {
		this.progressLayout = (LinearLayout) this
				.findViewById(resourceIds.getViewId("progressBarLayout"));
		this.progressBar = (ProgressBar) this.findViewById(resourceIds
				.getViewId("progressBar"));
		this.progressTip = (TextView) this.findViewById(resourceIds
				.getViewId("progressBarTip"));
	}


	private View createHeaderView() {
		View headerView = this.inflater
				.inflate(resourceIds.getLayoutId("listview_head_loading"),
						this.getListView(), false);
		return headerView;
	}

	private View createFooterView() {
		View footerView = this.inflater.inflate(resourceIds.getLayoutId("listview_more_item"), this.getListView(), false);
		TextView textView = (TextView) footerView.findViewById(resourceIds.getViewId("item_text"));//获取footerView后，必须用它的findViewById方式
		textView.setText(this.getString(resourceIds.getStringId("moreData")));
		// The "more" listener is attached to the text view inside the footer, not to the footer
		// row itself.
		textView.setOnClickListener(new ConfeNewsMoreClick(this));//点击更多的监听器
		return footerView;
	}

	private void initBackButton() {
		Button btn_close = (Button) findViewById(resourceIds
				.getViewId("backBtn"));//可能存在左上角的返回按钮
		btn_close.setVisibility(this.getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
		btn_close.setOnClickListener(new ConfeNewsCloseClick(this));
	}

	/**
	 * 显示进度信息
	 */
	synchronized void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏进度信息
	 * 
	 * @param complete
	 * @param content
	 */
	synchronized void hideProgress(boolean complete, String content) {
		// Besides closing the progress panel, this removes the loading header once and clears
		// headerView, so later calls skip that step.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!complete) {
			progressTip.setText(content);
		} else {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
		}
		if (headerView != null) {
			this.getListView().removeHeaderView(headerView);
			headerView = null;
		}

	}

	public AsyncTask<Object, Integer, Object> createLoadTask() {
		// A new task is built on every call because an AsyncTask instance can be executed only
		// once.
		return new ConfeNewsLoadTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		activity = ActivityUtils.getActivity(this);
		resourceIds = ResourceProvider.getResourceIdLookup(context);

		this.setContentView(resourceIds.getLayoutId("listview_no_title"));

		this.inflater = LayoutInflater.from(context);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// "cid" takes precedence. When it is 0 (also the default when the extra is absent),
			// the id comes from params[1], but only if the array has at least two elements.
			this.confId = bundle.getLong("cid");
			if (this.confId == 0) {
				Object[] params = (Object[]) bundle.getSerializable("object");
				if (params != null && params.length > 1) {
					this.confId = (Long) params[1];
				}
			}
			this.title = bundle.getString("title");
			this.pageSource = bundle.getInt("id") ;//页面来源
		}

		// This still runs without extras; then confId and pageSource stay 0 and the title stays
		// "".
		showTitleBar(View.VISIBLE, title);
		initProgressViews();

		initList();
		ReportAgent.logEventRecordWithNote(context, "v_hzdt","");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		// getItem on the list's own adapter counts header and footer rows in its positions. Those
		// rows do not yield a ConfeNewsBean, so the instanceof check ignores them.
		Object object = l.getAdapter().getItem(position);
		if(object != null && object instanceof ConfeNewsBean){//传递过来的是一个实体
			ConfeNewsBean mm = (ConfeNewsBean) object;
				Intent intent = IntentUtils.createIntent(context, ConfeWebView.class);
				intent.putExtra("title", this.title);//标题
				intent.putExtra("id", mm.id);//ID
				// Mode 2 with no "url" extra makes ConfeWebView start its load task.
				intent.putExtra("htmloruUrl", 2);
				// Source 2 is sent as 1 and every other value is passed unchanged; ConfeWebView
				// then maps 3 to 4.
				intent.putExtra("source_page", this.pageSource == 2 ? 1 : this.pageSource);//页面来源
				this.startActivity(intent);
				ReportAgent.logEventWithType(context, "v_ConfeWebView", 2, mm.id, this.title);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		ReportAgent.onPause(context);
	}

	@Override
	public void onResume(){
		super.onResume();
		ReportAgent.onResume(context);
	}
}
