/*
 * Shows a two-tab screen for one conference: the first tab hosts NoticeListView and the second
 * hosts OnsiteActivitie. onCreate checks that the "object" extra is an array of at least two
 * elements and takes the conference id from index 1. It picks the starting tab from "notifyType",
 * which also resets the matching counter in MainService. It then resolves resource ids by name,
 * sets the content view and builds the tabs. That order matters because each step reads views or
 * ids prepared by the one before it. onNewIntent applies the same tab choice when an existing
 * instance receives a new intent.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.utils.ToastUtils;

public class NoticeActivity extends TabActivity {

	/**
	 * Maps resource names to ids at runtime. Every int id field below is filled from it, mostly in
	 * initResourceIds.
	 */
	private ResourceIdLookup resources;

	private int tabHostLayout;
	private int titleTextId;
	private int eventsTitleRes;
	private int noticeTabTitle, onsiteTabTitle;
	private TextView titleView;
	private int tabItemLayout;
	private int itemTextId;

	private int refreshButtonId;
	private int progressBarId;
	ProgressBar progressBar;

	private int tabBgOne;
	private int tabBgTwo;
	private int tabTextColor;

	/**
	 * Conference id taken from obj[1]; each tab receives it as the "cid" extra.
	 */
	private long confId;
	/**
	 * Tab index, where 0 is the notice tab and 1 is the onsite tab. It is chosen before the tabs
	 * exist and applied in setupTabs.
	 */
	private int currentTab;

	private Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requesting a window feature is only allowed before content is added, so this must stay
		// ahead of the setContentView call in initLayout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appContext = this;

		resources = ResourceProvider.getLookup(appContext);

		Bundle bundle = this.getIntent().getExtras();

		// With no extras there is no conference to show, so the activity shows an error toast and
		// closes; the return keeps the remaining setup from running.
		if (bundle == null) {
			ToastUtils.showToast(this, getResString("error_param"));
			finish();
			return;
		}

		Object[] obj = (Object[]) bundle.getSerializable("object");
		// Index 1 is read below, so an array of length 0 or 1 is rejected the same way as a
		// missing one.
		if (obj == null || obj.length < 2) {
			ToastUtils.showToast(this, getResString("error_param"));
			finish();
			return;
		}
		
		// This only records which tab to open. Selecting it waits until setupTabs has created the
		// tabs.
		handleNotifyType(bundle);

		confId = (Long) obj[1];

		this.initResourceIds();
		this.initLayout();
		this.setupTabs();
	}

	/**
	 * Resolves the name to a string id through the lookup, then loads that text from resources.
	 */
	private String getResString(final String key) {
		return this.getString(resources.getStringId(key));
	}

	private void initResourceIds() {
		this.tabHostLayout = resources.getLayoutId("tabhost_view");
		this.titleTextId = resources.getViewId("top_title_Text");
		this.eventsTitleRes = resources.getStringId("title_Events");
		this.noticeTabTitle = resources.getStringId("title_notice_tab");
		this.onsiteTabTitle = resources.getStringId("title_onsite_tab");
		this.tabItemLayout = resources.getLayoutId("tabhost_textview_item");
		this.itemTextId = resources.getViewId("text");
		this.refreshButtonId = resources.getViewId("btn_refresh");
		this.progressBarId = resources.getViewId("progressBar");

		this.tabBgOne = resources.getDrawableId("bg_tab_01");
		this.tabBgTwo = resources.getDrawableId("bg_tab_02");
		this.tabTextColor = resources.getColorId("c_1c1c1c");

	}

	/**
	 * Needs initLayout to have run first, since it finds the title, refresh and progress views in
	 * that layout. Both tab intents carry "isHastitle" false, so the embedded list activities keep
	 * their own title bars hidden.
	 */
	private void setupTabs() {
		titleView = (TextView) this.findViewById(this.titleTextId);
		titleView.setText(this.getResources().getString(this.eventsTitleRes));

		this.setupBackButton();

		TabHost tabHost = this.getTabHost();

		// Tab 1
		Intent noticeTabIntent = new Intent();
		noticeTabIntent.putExtra("cid", confId);
		noticeTabIntent.putExtra("isHastitle", false);
		noticeTabIntent.setClass(this, NoticeListView.class);

		View tabView1 = createTabView(this.getResources().getString(this.noticeTabTitle), this.tabBgOne);
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tabView1).setContent(noticeTabIntent));

		// Tab 2
		Intent onsiteTabIntent = new Intent();
		onsiteTabIntent.putExtra("cid", confId);
		onsiteTabIntent.putExtra("isHastitle", false);
		onsiteTabIntent.setClass(this, OnsiteActivitie.class);

		View tabView2 = createTabView(this.getResources().getString(this.onsiteTabTitle), this.tabBgTwo);
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tabView2).setContent(onsiteTabIntent));

		// tab change listener
		tabHost.setOnTabChangedListener(new NoticeTabChangeListener(this, tabHost));
		// current tab
		tabHost.setCurrentTab(currentTab);
		// update tab background
		this.updateTabBackground(tabHost, currentTab);

		// refresh button init
		this.progressBar = (ProgressBar) findViewById(progressBarId);
		Button refreshButton = (Button) findViewById(refreshButtonId);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new NoticeTabClickListener(this, tabHost));
	}

	/**
	 * Changes the background only for index 0 or 1; any other index leaves the current background
	 * as it is.
	 */
	void updateTabBackground(final TabHost tabHost, final int index) {
		TabWidget tabWidget = tabHost.getTabWidget();
		if (index == 0) {
			tabWidget.setBackgroundResource(this.tabBgOne);
		} else if (index == 1) {
			tabWidget.setBackgroundResource(this.tabBgTwo);
		}
	}

	private void setupBackButton() {
		Button backButton = (Button) findViewById(resources.getViewId("backBtn"));
		// The integer resource is passed straight to setVisibility, so it must hold one of
		// View.VISIBLE, INVISIBLE or GONE.
		int visible = this.getResources().getInteger(resources.getIntegerId("hidden_backBtn"));
		backButton.setVisibility(visible);
		backButton.setOnClickListener(new NoticeBackListener(this));
	}

	/**
	 * The view is inflated with no parent because the TabHost attaches it as the indicator. The
	 * label is stored as the tag so it can be read back later without a findViewById lookup.
	 */
	private View createTabView(final String tabLabel, final int tabBackground) {
		View tabView = LayoutInflater.from(this).inflate(tabItemLayout, null);

		TextView txtView = (TextView) tabView.findViewById(itemTextId);
		txtView.setText(tabLabel);
		txtView.setTextColor(this.getResources().getColor(this.tabTextColor));
		tabView.setTag(txtView);

		return tabView;
	}

	void initLayout() {
		this.setContentView(this.tabHostLayout);
		int mainBackgroundRes = resources.getDrawableId("bg_top");
		int mainFontColorRes = resources.getColorId("top_font_color");

		TextView textView = (TextView) this.findViewById(this.titleTextId);
		// A lookup result of -1 means the resource is absent, and the title keeps its layout
		// default styling.
		if (mainBackgroundRes != -1) {
			textView.setBackgroundResource(mainBackgroundRes);
		}
		if (mainFontColorRes != -1) {
			textView.setTextColor(this.getResources().getColor(mainFontColorRes));
		}
	}

	void handleNotifyType(Bundle bundle) {
		// A missing key yields 0, which falls into the notice branch below.
		currentTab = bundle.getInt("notifyType", 0);
		// Only TYPE_ONSITE_ACTIVITY selects the onsite tab; any other value, including a missing one
		// (0), selects the notice tab and clears its counter.
		if (currentTab == MainService.TYPE_ONSITE_ACTIVITY) {
			MainService.setHdCount(0);
			currentTab = 1;
		} else {
			MainService.setGgCount(0);
			currentTab = 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When MainService reports it is not in the foreground, back relaunches the class of
		// MainService's current activity, if there is one, then closes this screen and consumes
		// the key. Otherwise normal back handling applies.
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
	protected void onNewIntent(final Intent intent) {
		// Uses the same notifyType mapping as handleNotifyType. An intent without extras keeps the
		// previous currentTab, so the selected tab does not change.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				currentTab = bundle.getInt("notifyType", 0);
				if (currentTab == MainService.TYPE_ONSITE_ACTIVITY) {
					MainService.setHdCount(0);
					currentTab = 1;
				} else {
					MainService.setGgCount(0);
					currentTab = 0;
				}
			}
		}
		getTabHost().setCurrentTab(currentTab);
	}
}
