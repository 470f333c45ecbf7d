/*
 * Activity that builds and runs the home screen of modules. It reads the module layout from the
 * serialized "index.ser" cache, or from string-array resources, into four parallel arrays.
 * buildIndexModes turns these into IndexModeBean lists, and initViews shows them either as one
 * ListView or as pages of nine in a PagerView with a dot indicator. onCreate must resolve resource
 * ids, set the content view and load the layout before initViews runs. initViews then picks which
 * UpdateCheckTask codes to start. Dialogs live in two fields, dialog and progressDialog, which
 * dismissDialogs clears, and initCondition is opened once loading finishes or the activity is
 * destroyed.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.ixlerix.android.hyt.bean.AdvertBean;
import cn.ixlerix.android.hyt.bean.AppResources;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.IndexLayoutBean;
import cn.ixlerix.android.hyt.bean.IndexModeBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.DisplayUtils;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.AppResourcesDao;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.intent.ConferenceIntentOpener;
import cn.ixlerix.android.hyt.location.LocationService;
import cn.ixlerix.android.hyt.quickstart.MenuPopulator;
import cn.ixlerix.android.hyt.quickstart.QuickStartBar;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.MainService;
import cn.ixlerix.android.hyt.view.adapter.IndexModeAdapter;
import cn.ixlerix.android.hyt.widget.MyAdview;

import com.dalroro.android.common.view.DragGridView;
import com.dalroro.android.common.view.PagerView;
import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.listener.ProgressListener;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.DisplayInfo;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainView extends Activity implements View.OnClickListener,ViewSwitcher.ViewFactory{

	/**
	 * File that loadAdverts writes the last non-empty advert list to, together with a "meetId"
	 * parameter holding the conference id it was fetched for.
	 */
	static final String ADVERT_CACHE_PATH = Constants.objectDataDir + "/advert_tmp.ser";
	
	/**
	 * Layout type and four parallel arrays: entry i of the name, class and icon arrays describe
	 * one module. buildIndexModes needs these three to have equal lengths, while the purview array
	 * may be null or shorter.
	 */
	private String indexLayoutType;
	private String[] indexModeNames;
    private String[] indexModeClasses;
    private String[] indexModeResIds;
    private String[] indexModePurviews;
    //true:indexMode is from local cache.
    private boolean layoutCached;
    
	/**
	 * In list mode listView is the ListView itself. In grid mode it ends up as the last grid page
	 * inflated by rebuildPages, and a non-null value there makes rebuildPages clear the pager
	 * first.
	 */
	private RelativeLayout indexLayout;
	private PagerView pager;
	private AbsListView listView;
	private LinearLayout pageIndicator;
	private int dotSelectedRes;
	private int dotNormalRes;
	/**
	 * indexModes is the full module list in list mode and the last page's list in grid mode.
	 * indexModePages holds one list of at most nine modules per page and is only built in grid
	 * mode.
	 */
	private ArrayList<IndexModeBean> indexModes;
	private List<ArrayList<IndexModeBean>> indexModePages;
	private IndexModeAdapter gridAdapter;
	private QuickStartBar quickStartBar;
	MyAdview advertView;
	/**
	 * Read from the integer resource "near_Field_reminder"; a value of 1 makes loadConference
	 * start LocationService.
	 */
	private int nearFieldReminder;
	private LayoutInflater inflater;
	/**
	 * Grid geometry computed once by computeGridSizes and reused on every later rebuildPages call.
	 */
	private ViewGroup.LayoutParams gridItemParams;
	private int verticalSpacing;
	private int horizontalSpacing;
	private int columnWidth;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Page whose dot rebuildPages highlights again after rebuilding; initViews resets it to 0.
	 */
	int currentPage;

	// 震动组件
	Vibrator vibrator;
	// 震动传感器
	private SensorManager sensorManager;
	// 震动监听器
	private SensorEventListener shakeListener;

	// 倒计时布局
	LinearLayout countdownLayout;
	// 倒计时视图组件
	CountdownView countdownView;
	// 跳转到系统其它功能页面的帮助类
	ConferenceIntentOpener intentOpener;
	ImageView titleImage;
	Dialog dialog;
	Dialog progressDialog;

	/**
	 * Text that createDialog passes to dialogs 1, 2, 3 and 20, so it must be set before
	 * showAppDialog is called with those ids.
	 */
	String statusMessage = "";

	Context appContext;
	final Context context = this;
	Activity activity;
	ResourceIdLookup resourceLookup;
	/**
	 * Second name for the same lookup object assigned in onCreate.
	 */
	ResourceIdLookup resHelper;
	ConferenceBean conference;
	long conferenceId;

	ApiClient apiClient = null;
	String downloadPrefix;
	/**
	 * Receives the advert result messages posted by loadAdverts.
	 */
	MainMessageHandler handler = new MainMessageHandler(this, this);

	LinearLayout tipsLayout;
	ProgressBar downloadBar;
	TextView downloadText;
	int pendingCount = 0;
	DialogInterface.OnKeyListener backKeyListener = new BackKeyListener(this);
	DownloadProgressListener initData = new DownloadProgressListener(this);
	private int indexLayoutId;
	private int listViewId;
	private int titleImageId;
	private int headerResId;
	private int bottomImageId;
	private int gridViewLayoutId;
	private int pageNoLayoutId;
	private int pageNoItemLayoutId;
	private int gridLayoutResId;
	
	private int layoutResId;
	private int bottomResId;

	/**
	 * Both flags are read in initViews from the system settings preferences and default to true.
	 */
	boolean autoCheckAppUpdate;
	boolean autoCheckDataUpdate;

	/**
	 * Message handed to the install callback when dialog 10 is built.
	 */
	String updateMessage = "";
	/**
	 * Set when the update dialog is shown; onResume uses it to show that dialog again once, then
	 * clears it.
	 */
	boolean updateDialogShowing = false;
	boolean initializing = false;
	/**
	 * A value of 1 selects the must-update wording in createUpdateDialog.
	 */
	int updateMode = 0;
	/**
	 * Created closed in onCreate. finishLoading and onDestroy open it, which releases any thread
	 * blocked on it.
	 */
	ConditionVariable initCondition;
	boolean exitRequested = false;
	// 摇一摇计数及是否已触发
	int shakeCount = 0;
	boolean shakeTriggered = false;
	
    static final Object LOCK = new Object();

	/**
	 * Runs NotifyTask asynchronously for a notification id and box type taken from an
	 * "action_notify" intent.
	 */
	private void sendNotifyMsg(long notifyId, int sendBox){
		Logger.verbose("MainView", ">>>>>>>>>>>>>>>>sendNotifyMsg<<<<<<<<<");
		new NotifyTask(this, notifyId, sendBox).execute();
	}
	
	/**
	 * 显示提示信息。
	 * @param msg 要显示的文字信息。
	 */
	void showBottomText(String msg) {
		ToastUtils.showBottom(appContext, msg);
	}
	
	/**
	 * 装载最新的广告信息。
	 * @param what 传递到handler的值。
	 */
	final void loadAdverts(int what) {
		// 如果有会议数据，才加载广告
		if (conference != null) {
			// The result reaches the UI only through handler: what is the caller's code, arg1 the
			// server result code and obj the advert list.
			ApiClient client = new ApiClient(activity);
			SessionData session = SessionData.getInstance(activity);
			// Uses the session's conference id, not the field of the same name.
			long conferenceId = session.getConfId();
			PageModel<AdvertBean> model = client.getAdverts(session.getAppId(), conferenceId);
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = model.getResultCode();
			// Result code 1 sends the list even when it is null or empty. Only a non-empty list is
			// written to the cache, after the message has been sent. Any other code sends the
			// message with obj left null.
			if (model.getResultCode() == 1) {
				// 更新广告栏内容，并在缓存中记录。
				ArrayList<AdvertBean> advertList = model.getList();
				msg.obj = advertList;
				handler.sendMessage(msg);
				if ((advertList != null) && (advertList.size() > 0)) {
					// 加入到缓存中
					SerialDataBean serialData = new SerialDataBean();
					serialData.data = advertList;
					HashMap<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("meetId", conferenceId);
					serialData.params = params;
					ActivityUtils.writeObject(ADVERT_CACHE_PATH, serialData);
				}
			} else {
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 加载首页布局。
	 */
	private void loadIndexLayout() {
		// A bean read from the cache marks the layout as cached. Each list is copied only when
		// non-null, so a missing list leaves that array as it was. The purview array is never
		// filled from the cache.
		IndexLayoutBean bean = (IndexLayoutBean) ActivityUtils.readObject(activity, "index.ser", false);
		if (bean != null) {
			layoutCached = true;
			indexLayoutType = bean.indexLayout;
			Logger.debug("MainView", "layout:"+indexLayoutType);
			ArrayList<String> names = bean.indexModeName;
			if (names != null) {
				indexModeNames = new String[names.size()];
				names.toArray(indexModeNames);
			}
			ArrayList<String> classNames = bean.indexModeClass;
			if (classNames != null) {
				indexModeClasses = new String[classNames.size()];
				classNames.toArray(indexModeClasses);
			}
			ArrayList<String> iconNames = bean.indexModeResId;
			if (iconNames != null) {
				indexModeResIds = new String[iconNames.size()];
				iconNames.toArray(indexModeResIds);
			}
		}
		// A missing or empty layout type falls back to the "index_layout" string on its own,
		// whatever happens to the module arrays.
		if ((indexLayoutType == null) || (indexLayoutType.equals(""))) {
			indexLayoutType = getResources().getString(
					resourceLookup.getStringId("index_layout"));
		}
		// With no cached names, all four arrays are reloaded from resources and layoutCached is
		// reset. For example, a cache bean with an empty name list first sets layoutCached true,
		// then this branch sets it back to false.
		if ((indexModeNames == null) || (indexModeNames.length < 1)) {
			layoutCached = false;
			indexModeNames = getResources().getStringArray(
					resourceLookup.getArrayId("index_mode_name"));
			indexModeClasses = getResources().getStringArray(
					resourceLookup.getArrayId("index_mode_class"));
			indexModeResIds = getResources().getStringArray(
					resourceLookup.getArrayId("index_mode_resId"));
			indexModePurviews = getResources().getStringArray(
					resourceLookup.getArrayId("index_mode_purview"));
		}
		indexLayout = (RelativeLayout) findViewById(indexLayoutId);
		// -1 means the lookup found no "bg_index" drawable, and the layout keeps its own
		// background.
		int resId = resourceLookup.getDrawableId("bg_index");
		if (resId != -1) {
			this.indexLayout.setBackgroundResource(resId);
		}
		// The quick-start bar is created here because loadConference later hands it the
		// conference.
		quickStartBar = new QuickStartBar(appContext,this.indexLayout);
	}
	/**
     * 初始化主页面上UI视图组件。
     */
    private void initViews() {
		// A stored conference id above 0 picks the "check update" progress prefix; a first run
		// with no id picks the "start init" prefix.
		SharedPreferences sp = getSharedPreferences("hyt", 0);
		conferenceId = sp.getLong("confid", 0);
		if (conferenceId > 0) {
			downloadPrefix = getResources().getString(resourceLookup.getStringId("mainview_checkUpdate"));
		} else {
			downloadPrefix = getResources().getString(resourceLookup.getStringId("mainview_startInit"));
        }
        // 加载标题栏图片
		this.titleImage = (ImageView) findViewById(this.titleImageId);
		// The header image comes from the stored resources of this conference when they name one.
		// Otherwise the packaged header drawable is used.
		AppResources resources = new AppResourcesDao(appContext).queryByCid(conferenceId);
        if ((resources != null) && (!TextUtils.isEmpty(resources.header))) {
			this.loadHeaderImage(this.titleImage, resources.header, headerResId);
        } else {
			this.titleImage.setBackgroundResource(headerResId);
		}
		// Registers the shake listener that onDestroy unregisters.
		initSensors();
		// 加载首页各个应用模块的信息
		buildIndexModes();
		tipsLayout = (LinearLayout) findViewById(resourceLookup
		.getViewId("tipsLayout"));
		downloadText = (TextView) findViewById(resourceLookup.getViewId("tipsText"));
		downloadBar = (ProgressBar) findViewById(resourceLookup.getViewId("downloadbar"));
		// The advert switcher gets its image views from makeView and cross-fades between them;
		// clicks on it reach onClick.
		this.advertView.setFactory(this);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
		this.advertView.setInAnimation(fadeInAnimation);
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,	android.R.anim.fade_out);
		this.advertView.setOutAnimation(fadeOutAnimation);
		this.advertView.setOnClickListener(this);
		// 根据首页布局类型初始化列表或网格
		if ((indexLayoutType != null) && (indexLayoutType.equals("list"))) {
			// 列表启动方式
			findViewById(gridViewLayoutId).setVisibility(View.GONE);
			findViewById(pageNoLayoutId).setVisibility(View.GONE);
			listView = (AbsListView) findViewById(listViewId);
			listView.setVisibility(View.VISIBLE);
			// The list adapter is given page index -1, while grid adapters get their own page
			// index.
			final IndexModeAdapter indexAdapter = new IndexModeAdapter(activity,indexModes, layoutCached,2, -1);
			((ListView)listView).setAdapter(indexAdapter);
			((ListView)listView).setOnItemClickListener(new IndexItemClickListener(this));
		} else {
			// 网格启动方式
			initCountdown();
			findViewById(listViewId).setVisibility(View.GONE);
			this.pager = ((PagerView) findViewById(gridViewLayoutId));
			this.pager.setVisibility(View.VISIBLE);
			this.pager.setPageListener(new PageChangeListener(this));
			this.pageIndicator = ((LinearLayout) findViewById(pageNoLayoutId));
			// pageCount was set by buildIndexModes, and the dot row is hidden when there is one
			// page or none.
			if (DisplayInfo.pageCount <= 1) {
				this.pageIndicator.setVisibility(View.GONE);
			} else {
				this.pageIndicator.setVisibility(View.VISIBLE);
			}
			currentPage = 0;
			rebuildPages();
		}

		SharedPreferences sysSharedPreferences = getSharedPreferences("system_set_preferences.xml",Context.MODE_PRIVATE);
		// 读取是否自动检测数据更新
		autoCheckDataUpdate = sysSharedPreferences.getBoolean("auto_check_data_update", true);
		// 读取是否检测应用更新
		autoCheckAppUpdate = sysSharedPreferences.getBoolean("auto_check_app_update", true);
		tipsLayout.setVisibility(View.GONE);
		// 首次启动，尚无会议数据
		if (conferenceId < 1) {
			statusMessage = getResources().getString(resourceLookup.getStringId("progressBarTip"));
			showAppDialog(1);
			showProgress(downloadPrefix);
			// 创建并触发检测更新处理任务
			createUpdateCheckTask().execute(1000);
			startBackgroundTasks();
			return;
		}
		// This branch and the fallthrough at the end do the same steps, so the data flag alone
		// changes nothing here. Every path below also runs task 1004 inside loadConference.
		if (autoCheckDataUpdate) {
			// 数据加载
			loadConference();
			// 创建并触发检测更新处理任务
			createUpdateCheckTask().execute(10110);
			startBackgroundTasks();
			return;
		}
		// Reached only when data checks are off and app checks are on. This is the one path that
		// adds task 1003, giving tasks 1004, 10110 and 1003.
		if (autoCheckAppUpdate) {
			loadConference();
			// 创建并触发检测更新处理任务
			createUpdateCheckTask().execute(10110);
			startBackgroundTasks();
			// 创建并触发检测更新处理任务
			createUpdateCheckTask().execute(1003);
			return;
		}
		loadConference();
		// 创建并触发检测更新处理任务
		createUpdateCheckTask().execute(10110);
		startBackgroundTasks();
	}
    
    private void computeGridSizes() {
		// Grid height is the screen height minus the header, countdown, quick-start bar, advert
		// bar and dot row dimensions.
		int tmpGridHeight = DisplayInfo.screenHeight - getResources().getDimensionPixelOffset(resourceLookup.getDimenId("header_height"))// 标题栏的高度
				- getResources().getDimensionPixelOffset(resourceLookup.getDimenId("count_num_height"))// 倒计时布局的高度
				- getResources().getDimensionPixelOffset(resourceLookup.getDimenId("quickLayout_height"))// 快捷栏高度
				- getResources().getDimensionPixelOffset(resourceLookup.getDimenId("advert_height"))// 广告栏的高度
				- getResources().getDimensionPixelOffset(resourceLookup.getDimenId("dot_height"));// 页码小圆点的高度
		int tmpVerticalSpacing = getResources().getDimensionPixelOffset(resourceLookup.getDimenId("grid_verticalSpacing"));
		int tmpHorizontalSpacing = getResources().getDimensionPixelOffset(resourceLookup.getDimenId("grid_horizontalSpacing"));
		verticalSpacing = DisplayUtils.convertDimension(appContext, tmpVerticalSpacing);
		horizontalSpacing = DisplayUtils.convertDimension(appContext, tmpHorizontalSpacing);
		tmpGridHeight = DisplayUtils.convertDimension(appContext, tmpGridHeight);
		// -1 is MATCH_PARENT, so each page spans the pager's width and gets the computed height.
		gridItemParams = new ViewGroup.LayoutParams(-1, tmpGridHeight);
		// Three rows need four vertical gaps. With a height of 900 and spacing of 10, each item is
		// (900 - 40) / 3 = 286 pixels high, and item width follows the same rule across three
		// columns.
		itemHeight = (int) ((tmpGridHeight - 4 * verticalSpacing) / 3.0F);
		int contentWidth = DisplayUtils.convertDimension(appContext, DisplayInfo.screenWidth);
		itemWidth = (int) ((contentWidth - 4 * horizontalSpacing) / 3.0F);
		columnWidth = itemHeight;
	}
    /**
     * Clears the pager and dot row, then inflates one grid page and one dot per page from
     * indexModePages, so pageCount and indexModePages must already agree.
     */
    private void rebuildPages() {
		if (listView != null) {
			pager.removeAllViews();
		}
		if (pageIndicator != null) {
			pageIndicator.removeAllViews();
		}
		// 尚未计算网格尺寸时先计算
		if (gridItemParams == null) {
			computeGridSizes();
		}
		for (int pageIndex = 0; pageIndex < DisplayInfo.pageCount; pageIndex++) {
			// Inflated with no parent, so the layout parameters are set explicitly afterwards.
			listView = (AbsListView) inflater.inflate(gridLayoutResId, null);
			listView.setLayoutParams(gridItemParams);
			listView.setSelector(android.R.color.transparent);
			listView.setPadding(verticalSpacing, 0, verticalSpacing, 0);
			// Only a DragGridView page gets an adapter and listeners; any other inflated view is
			// added to the pager empty.
			if ((listView instanceof DragGridView)) {
				DragGridView gridView = (DragGridView) listView;
				gridView.setVerticalSpacing(verticalSpacing);
				gridView.setHorizontalSpacing(horizontalSpacing);
				gridView.setColumnWidth(columnWidth);
				// 2 is GridView.STRETCH_COLUMN_WIDTH.
				gridView.setStretchMode(2);
				// gridAdapter is overwritten on each pass and ends up as the last page's adapter.
				gridAdapter = new IndexModeAdapter(activity,indexModePages.get(pageIndex), layoutCached,
						1, pageIndex);
				gridAdapter.updateLayoutParams(itemWidth, itemHeight);
				gridView.setAdapter(gridAdapter);
				gridView.setOnItemClickListener(new IndexItemClickListener(this));
				gridView.setDraglistener(new DragListener(this));
			}
			pager.addView(listView);
			ImageView dotImage = (ImageView) inflater.inflate(pageNoItemLayoutId,null);
			dotImage.setId(pageIndex);
			pageIndicator.addView(dotImage, pageIndex);
		}
		// Reapplies the dot highlight, because the rebuilt dots all start without the selected
		// background.
		highlightPage(currentPage);
	}
    private void buildIndexModes() {
		// Nine modules per page, rounded up. For example, 20 names give ceil(2.22) = 3 pages of 9,
		// 9 and 2, and 0 names give 0 pages.
		DisplayInfo.pageCount = ((int) Math.ceil(indexModeNames.length / 9.0F));
		// On mismatched array lengths it returns without building any list, after pageCount has
		// already been updated.
		if ((indexModeNames.length != indexModeResIds.length)
				|| (indexModeNames.length != indexModeClasses.length)) {
			return;
		}
		if ((indexLayoutType != null) && (indexLayoutType.equals("list"))) {
			this.indexModes = new ArrayList<IndexModeBean>();
			for (int index = 0; index < indexModeNames.length; index++) {
				IndexModeBean item = new IndexModeBean();
				item.titleName = indexModeNames[index];
				item.iconName = indexModeResIds[index];
				item.className = indexModeClasses[index];
				// A module without a matching purview entry gets null.
				item.purview = (indexModePurviews != null && index < indexModePurviews.length) ? indexModePurviews[index] : null;
				this.indexModes.add(item);
			}
		} else {
			this.indexModePages = new ArrayList<ArrayList<IndexModeBean>>();
			for (int pageIndex = 0; pageIndex < DisplayInfo.pageCount; pageIndex++) {
				// A fresh list per page is both stored in indexModePages and left in indexModes,
				// so indexModes ends as the last page.
				this.indexModes = new ArrayList<IndexModeBean>();
				this.indexModePages.add(this.indexModes);
				int beginPosition = pageIndex * 9;
				for (int index = beginPosition; ((index < indexModeNames.length)
						&& (index < indexModeNames.length) && (index < beginPosition + 9)); index++) {
					IndexModeBean item = new IndexModeBean();
					item.titleName = indexModeNames[index];
					item.iconName = indexModeResIds[index];
					item.className = indexModeClasses[index];
					item.purview = (indexModePurviews != null && index < indexModePurviews.length) ? indexModePurviews[index] : null;
					this.indexModes.add(item);
				}
			}
		}
	}
    /**
	 * 创建后台任务的执行程序，并触发其运行。
	 */
	void startBackgroundTasks() {
		// Each call starts a new thread for a new WaitTimeoutRunnable.
		new Thread(new WaitTimeoutRunnable(this)).start();
	}
	/**
	 * 加载当前最新会议。
	 */
	void loadConference() {
		// A "conference" extra in the launching intent wins; otherwise the latest conference
		// stored in the database is used.
		Intent intent = getIntent();
		if (intent != null)
			conference = (ConferenceBean) intent.getSerializableExtra("conference");
		if (conference == null) {
			// 如果传入的会议对象为空，从数据库中重新读取一条会议数据
			conference = new ConferenceDao(this).getLatestConference();
			// With no conference at all it shows a notice and returns without dismissing dialogs
			// or starting task 1004.
			if (conference == null) {
				// 数据库中也没有会议时，提示并返回。
				showBottomText(getResources().getString(resourceLookup.getStringId("noDataTwo")));
				return;
			}
			// Both branches run the same steps: store the id, redraw the countdown and badges,
			// publish the id to the session and quick-start bar, and start location tracking when
			// nearFieldReminder is 1.
			conferenceId = conference.id;
			refreshCountdown();
			refreshIndexBadges();
			SessionData.getInstance(activity).setConfId(conference.id);
			quickStartBar.setConference(conference);
			if (nearFieldReminder == 1) {
				startService(new Intent(activity, LocationService.class));
			}
		} else {
			conferenceId = conference.id;
			// 初始化倒计时插件
			refreshCountdown();
			// 判断消息的显示与隐藏
			refreshIndexBadges();
			SessionData.getInstance(activity).setConfId(conference.id);
			quickStartBar.setConference(conference);
			if (nearFieldReminder == 1) {
				startService(new Intent(activity, LocationService.class));
			}
		}
		// Loading is done at this point, so any progress or prompt dialog is closed before task
		// 1004 starts.
		dismissDialogs();
		// 创建并触发检测更新处理任务
		createUpdateCheckTask().execute(new Object[] { 1004 });
	}
	/**
	 * 重新加载会议未读消息数量提示信息。
	 */
	void refreshIndexBadges() {
		// Copies each module's unread count from the "hyt" preferences, keyed by its class name,
		// then rebuilds the grid pages so the badges show. In list mode indexModePages is null, so
		// it returns at once.
		Logger.info("MainView", "changeMessage");
		SharedPreferences sp = appContext.getSharedPreferences("hyt", 0);
		if ((indexModePages == null) || (indexModePages.size() < 1)) {
			return;
		}
		for (int pageIndex = 0; pageIndex < indexModePages.size(); pageIndex++) {
			ArrayList<IndexModeBean> items = indexModePages.get(pageIndex);
			for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
				IndexModeBean indexModeBean = items.get(itemIndex);
				indexModeBean.msgNum = sp.getInt(indexModeBean.className, 0);
				items.set(itemIndex, indexModeBean);
			}
			indexModePages.set(pageIndex, items);
		}
		rebuildPages();
	}
	// -------------以下是重写或实现的相关父类事件函数或接口-----------
	/*
	 * (non-Javadoc)
	 * @see android.widget.ViewSwitcher.ViewFactory#makeView()
	 */
	@Override
	public View makeView() {
		// ViewSwitcher.setFactory calls this for both of its children. Each child is a transparent
		// ImageView that stretches its image to fill the advert bar.
		ImageView imagesView = new ImageView(this);
		imagesView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		imagesView.setScaleType(ImageView.ScaleType.FIT_XY);
		imagesView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return imagesView;
	}
	@Override
	public void onClick(View v) {
		// Without a loaded conference any click only shows a warning.
		if (conference == null) {
			showBottomText(getString(resourceLookup.getStringId("not_use_warn")));
			return;
		}
		// Only the advert bar is handled. It opens the current advert's URL in a viewer, or shows
		// a notice when there is no advert or the advert has no URL.
		if (v.getId() == bottomImageId) {
			AdvertBean ab = this.advertView.getCurrentItem();
			if (ab == null) {
				ToastUtils.show(activity,getString(resourceLookup.getStringId("not_advert")));
			} else {
				String url = ab.url;
				if ((url == null) || (url.equals(""))) {
					String name = ab.name;
					ToastUtils.show(activity,name + getString(resourceLookup.getStringId("not_infor")));
				} else {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					// A failure to start the viewer, for example when no activity handles the
					// intent, is logged and ignored.
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent("android.intent.action.VIEW",uri);
						intent.addFlags(0);
						startActivity(intent);
					} catch (Exception e) {
						Logger.error("MainView", "Advert Clicked", e);
					}
				}
			}
			// The click is logged whether or not a page was opened.
			ReportAgent.logEventWithNote(this.appContext, "F_MAINVIEW_ZANZHUAH", "主页-赞助商点击操作");
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.print("main_view_layout");
		// The application context field holds the activity itself.
		appContext = this;
		activity = ActivityUtils.getRootActivity(this);
		resourceLookup = ResourceProvider
				.getInstance(this);
		resHelper = resourceLookup;
		inflater = LayoutInflater.from(activity);
		// 将xml配置文件中的资源id放入缓存变量中，便于加载
		bindResourceIds();
		// 去掉标题栏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载xml布局文件到activity上
		setContentView(layoutResId);
		// The advert view has to be found before initViews configures it.
		advertView = (MyAdview) findViewById(bottomImageId);
		// Screen metrics have to be read before computeGridSizes uses them.
		DisplayInfo.init(this);
		loadIndexLayout();
		initCondition = new ConditionVariable(false);
		activity = ActivityUtils.getRootActivity(this);
		apiClient = new ApiClient(activity);
		// Starts MainService when it is not listed as running or its own running flag is false.
		if (!ActivityUtils.isServiceRunning(activity, MainService.class.getName())
				|| !MainService.running) {
			Logger.info("MainView", "启动MainService服务");
			startService(new Intent(activity, MainService.class));
		}
		// Marks the home screen as foreground; onDestroy clears the flag.
		MainService.setMainViewForeground(true);
		MainService.setCurrentActivity(this);
		// 初始化主页面上UI视图组件
		initViews();
		Intent intent = getIntent();
		// 消息显示，响应来自MainService通知消息的响应
		if ((intent != null) && (!TextUtils.isEmpty(intent.getAction())&& (intent.getAction().equals("action_notify")))) {
			sendNotifyMsg(intent.getLongExtra("notfiy_id", 0L),
			intent.getIntExtra("notify_type", 1));
		}
		ReportAgent.logEventRecordWithNote(this.appContext, "v_index", "");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu entries come from the parallel "menuNames" and "menuIcons" arrays.
		MenuPopulator menuPopulator = new MenuPopulator(this, menu);
		String[] menuNames = getResources()
				.getStringArray(resourceLookup.getArrayId("menuNames"));
		String[] menuIcons = getResources()
				.getStringArray(resourceLookup.getArrayId("menuIcons"));
		return menuPopulator.populate(menuNames, menuIcons);
	}

	@Override
	protected void onDestroy() {
		// When the "resideInMemery" string is "false", the service is stopped together with this
		// activity.
		String behavior = getResources().getString(
				resourceLookup.getStringId("resideInMemery"));
		if ((behavior != null) && (behavior.trim().equals("false"))
				&& ActivityUtils.isServiceRunning(activity, MainService.class.getName())) {
			Logger.info("MainView", "停止MainService服务");
			stopService(new Intent(activity, MainService.class));
		}
		ImageLoader.getInstance(appContext).release();
		ReportAgent.stopUploading(this.appContext);
		MainService.setMainViewForeground(false);
		advertView.onDestroy();
		// Releases any thread still waiting on the condition before the activity goes away.
		initCondition.open();
		// 活动解除注册监听
		sensorManager.unregisterListener(shakeListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// 拦截返回键，弹出退出确认框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((dialog != null) && (dialog.isShowing())) {
				ret = super.onKeyDown(keyCode, event);
			} else {
				// A visible tips bar means a download is still running, so the confirm text
				// changes.
				if (tipsLayout.getVisibility() == View.VISIBLE)
					statusMessage = getResources().getString(
							resourceLookup.getStringId("mainview_IsExit"));
				else {
					statusMessage = getResources().getString(
							resourceLookup.getStringId("app_quit"));
				}
				showAppDialog(2);
				ret = true;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Handles a notification action delivered to an existing instance the same way onCreate
		// does.
		super.onNewIntent(intent);
		// 消息显示，响应来自MainService通知消息的响应
		if ((intent != null) && (!TextUtils.isEmpty(intent.getAction()))
				&& (intent.getAction().equals("action_notify"))) {
			sendNotifyMsg(intent.getLongExtra("notfiy_id", 0L),
					intent.getIntExtra("notify_type", 1));
		}
		ReportAgent.logEventRecordWithNote(this.appContext, "v_index", "");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// 响应OptionsMenu事件
		int menuIndex = item.getItemId();
		String[] menuActions = getResources().getStringArray(
				resourceLookup.getArrayId("menuActions"));
		if ((menuActions != null) && (menuIndex - 1 <= menuActions.length)) {
			String className = menuActions[(menuIndex - 1)];
			// Entries are either custom scheme actions or class names of the screens to open.
			if (className.equals("dalroro://app_update")) {
				checkUpdateManually();
			} else if (className.equals("cn.ixlerix.android.hyt.view.SettingView")) {
				ReportAgent.logEvent(this.appContext, "v_zdtxsz");
				if (this.intentOpener == null) {
					this.intentOpener = new ConferenceIntentOpener(this.appContext);
				}
				this.intentOpener.openSettings();
			} else if (className.equals("dalroro://app_aboutdialog")) { 
			    // 关于对话框
				ReportAgent.logEvent(this.appContext, "F_MAINVIEW_ABOUT");
				int dialogId=9;
				showAppDialog(dialogId);
			} else if (className.equals("cn.ixlerix.android.hyt.view.FeedBackView")) {
				ReportAgent.logEvent(this.appContext, "F_MAINVIEW_FEEDBACK");
				if (this.intentOpener == null) {
					this.intentOpener = new ConferenceIntentOpener(this.appContext);
				}
				this.intentOpener.openFeedback();
			} else if (!item.hasSubMenu()) {
				showBottomText(item.getTitle().toString());
			} else {
				handled = false;
			}
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		advertView.onPause();
		super.onPause();
		ReportAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Shows the update dialog again once after the activity comes back, then clears the flag.
		if (this.updateDialogShowing && this.dialog != null) {
			this.dialog.dismiss();
			this.dialog.show();
			this.updateDialogShowing = false;
		}
		this.advertView.onKeepOn();
		// Redraws unread badges on every resume, which rebuilds all grid pages.
		refreshIndexBadges();
		super.onResume();
		ReportAgent.onResume(this);
	}
	
	/**
	 * 手动升级模块更新。
	 */
	final void checkUpdateManually() {
		// Shows progress dialog 1, starts task 1001 and the background runnable, like a first run.
		statusMessage = getResources().getString(resourceLookup.getStringId("mainview_checkUpdate"));
		showAppDialog(1);
		ReportAgent.logEvent(appContext, "F_MAINVIEW_REFRESH");
		// 创建并触发检测更新处理任务
		createUpdateCheckTask().execute(1001);
		startBackgroundTasks();
	}
	
	/**
	 * 创建并显示一个升级提示框，提示文字取决于更新类型。
	 * @param context 当前activity。
	 * @param message 交给安装回调的更新信息。
	 * @return 已显示的升级对话框。
	 */
	public Dialog createUpdateDialog(Context context, String message) {
		String confirmStr = "";
		// updateMode 1 selects the must-update text. Any other value gets the optional wording.
		if (this.updateMode == 1) {
			confirmStr = getResources().getString(
					this.resourceLookup.getStringId("mainview_mustUpdate"));
		} else {
			confirmStr = getResources().getString(
					this.resourceLookup.getStringId("mainview_IsUpdate"));
		}
		// Builds dialog type 10 with the back-key listener, stores it in dialog and shows it right
		// away. When reached through createDialog(10), showAppDialog sees it already showing and
		// does not show it twice.
		Dialog ret = DialogFactory.create(context,
				10, confirmStr,
				new UpdateInstallCallback(this, message, context));
		ret.setOnKeyListener(this.backKeyListener);
		this.dialog = ret;
		this.updateDialogShowing = (true);
		ret.show();
		return ret;
	}
	
	void bindResourceIds() {
		// Resolves every layout, view and drawable id by name once, so later code uses the cached
		// ints.
		this.layoutResId = this.resourceLookup.getLayoutId("main_view");
		this.gridLayoutResId = this.resourceLookup.getLayoutId("main_gridview");
		this.listViewId = this.resourceLookup.getViewId("listView");
		this.indexLayoutId = this.resourceLookup.getViewId("indexLayout");
		this.titleImageId = this.resourceLookup.getViewId("titleImage");
		this.headerResId = this.resourceLookup.getDrawableId("header");
		this.bottomImageId = this.resourceLookup.getViewId("bottomImage");
		this.bottomResId = this.resourceLookup.getDrawableId("bottom");
		this.gridViewLayoutId = this.resourceLookup.getViewId("gridViewLayout");
		this.pageNoLayoutId = this.resourceLookup.getViewId("pageNoLayout");
		this.pageNoItemLayoutId = this.resourceLookup.getLayoutId("pageno_image_item");
		this.dotSelectedRes = this.resourceLookup.getDrawableId("icon_dot01");
		this.dotNormalRes = this.resourceLookup.getDrawableId("icon_dot02");
		// An id below 1 means the integer resource was not found, and the reminder is turned off.
		int id = this.resourceLookup.getIntegerId("near_Field_reminder");
		if (id >= 1) {
			this.nearFieldReminder = getResources().getInteger(id);
		} else {
			this.nearFieldReminder = 0;
		}
	}
	
	/**
	 * 设置当前选中页。
	 * @param index 选中页索引。
	 */
	void highlightPage(int index) {
		// Dots are matched by child position, so an index with no matching child leaves every dot
		// in the normal state.
		if (this.pageIndicator != null) {
			for (int i = 0; i < this.pageIndicator.getChildCount(); i++) {
				View childView = this.pageIndicator.getChildAt(i);
				if (i == index) {
					if (childView != null) {
						childView.setBackgroundResource(this.dotSelectedRes);
					}
				} else if (childView != null) {
					childView.setBackgroundResource(this.dotNormalRes);
				}
			}
		}
	}
	
	/**
	 * 加载目标图片作为view的背景图片，加载失败时，使用默认背景。
	 * @param view 设置背景图片的目标view
	 * @param url 下载图片的路径或远程服务器路径。
	 * @param defaultResId 默认背景图片资源。
	 */
	void loadHeaderImage(View view, String url, int defaultResId) {
		// A drawable the loader can return at once becomes the background. Otherwise the default
		// is shown now, and the callback is given the view tagged with its URL.
		ImageLoader loader = ImageLoader.getInstance(this.appContext);
		loader.setCacheDirs(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
		view.setTag(url);
		Drawable fromUrl = loader.loadDrawable(this, url,
				new ViewBackgroundCallback(this, view));
		if (fromUrl != null) {
			view.setBackgroundDrawable(fromUrl);
		} else {
			view.setBackgroundResource(defaultResId);
		}
	}
	
	/**
	 * 启动耗时的操作前，显示进度提示栏。
	 * @param tip 提示进度条的消息。
	 */
	void showProgress(String tip) {
		// Resets the bar to 0 and shows the tips row with the given text.
		statusMessage = tip;
		this.downloadBar.setProgress(0);
		this.downloadText.setText(tip);
		this.tipsLayout.setVisibility(View.VISIBLE);
	}
	
	void initSensors() {
		// 增加摇一摇 功能
		// 震动组件初始化
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Registers for accelerometer events at the fastest rate; the listener is unregistered in
		// onDestroy.
		sensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeListener = new ShakeSensorListener(this);
		sensorManager.registerListener(shakeListener, sensor,SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	void setState(int dialogId) {
		showAppDialog(dialogId);
	}

	/**
	 * 根据id构造并显示对话框，id为1时作为进度对话框。
	 */
	protected void showAppDialog(int dialogId) {
		// Id 1 is kept in progressDialog and every other id in dialog. The earlier object in that
		// field is replaced, not dismissed.
		if (dialogId == 1) {
			this.progressDialog = createDialog(dialogId);
			if (!this.progressDialog.isShowing()) {
				this.progressDialog.show();
			}
		} else {
			this.dialog = createDialog(dialogId);
			if (!this.dialog.isShowing()) {
				this.dialog.show();
			}
		}
	}
	
	/**
	 * 清除指定类名对应的未读条目数目。
	 * @param className 一条模块列表项的类名表示形式。
	 */
	void clearUnreadCount(String className) {
		// Writes only when the stored count is above 0, so clearing an already clear module
		// commits nothing.
		SharedPreferences sp = this.appContext.getSharedPreferences("hyt", 0);
		if (sp.getInt(className, 0) > 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(className, 0);
			editor.commit();
		}
	}
	
	/**
	 * 为id构造并返回一个对话框。
	 * @param dialogId 对话框id。
	 * @return 一个Dialog对象，此对象还未显示，需要用户主动调用<code>show()</code>方法。
	 */
	protected Dialog createDialog(int dialogId) {
		// Ids 2, 3 and 20 get this callback, which carries the dialog id; id 1 has no callback.
		InitCallback callback = new InitCallback(this);
		callback.dialogId = dialogId;
		Dialog dialog2 = null;
		switch (dialogId) {
		case 1:
			dialog2 = DialogFactory.create(this, dialogId, this.statusMessage,
					null);
			break;
		case 2:
			dialog2 = DialogFactory.create(this, dialogId, this.statusMessage,
					callback);
			break;
		case 3:
			dialog2 = DialogFactory.create(this, dialogId, this.statusMessage,
					callback);
			break;
		case 10:
			dialog2 = createUpdateDialog(this, this.updateMessage);
			break;
		// Id 9 is the about dialog. TextView.setText with an int loads that string resource for
		// the name and version.
		case 9:
			dialog2 = DialogFactory.create(this, dialogId, "",
					new UpdateCheckCallback(this));
			TextView textView = (TextView) dialog2.findViewById(this.resourceLookup.getViewId("softNameTxt"));
			ResourceIdLookup lookup = ResourceProvider.getInstance(appContext);
			textView.setText(lookup.getStringId("softwareName"));
			textView = (TextView) dialog2.findViewById(this.resourceLookup.getViewId("softVersionTxt"));
			textView.setText(lookup.getStringId("softwareVersion"));
			// Unless "dialog_show_dalroro_infor" is 1, the contact rows in the about dialog are
			// hidden.
			if (getResources().getInteger(resourceLookup.getIntegerId("dialog_show_dalroro_infor"))!=1) {
				dialog2.findViewById(
						this.resourceLookup.getViewId("company")).setVisibility(
						View.GONE);
				dialog2.findViewById(
						this.resourceLookup.getViewId("website")).setVisibility(
						View.GONE);
				dialog2.findViewById(
						this.resourceLookup.getViewId("technicalSupport")).setVisibility(
						View.GONE);
				dialog2.findViewById(
						this.resourceLookup.getViewId("servicephone")).setVisibility(
						View.GONE);
				dialog2.findViewById(
						this.resourceLookup.getViewId("fax")).setVisibility(
						View.GONE);
			}
			break;
		case 20:
			dialog2 = DialogFactory.create(this, dialogId, this.statusMessage,
					callback);
			break;
		default:
			// An unknown id falls back to type 3 with the "unsupported" text followed by the id;
			// for example, id 7 gives a message ending in "7".
			dialog2 = DialogFactory.create(this, 3,
					getResources().getString(resourceLookup.getStringId("no_support_dialog")) + dialogId, null);
		}
		return dialog2;
	}
	
	/**
	 * 首页倒计时显示方式。
	 */
	void initCountdown() {
		// The stored countdown type defaults to "0" when never set.
		SharedPreferences sp = getSharedPreferences("hyt", 0);
		String countdownType = sp.getString("count_down_time", "0");
		this.countdownLayout = ((LinearLayout) findViewById(resourceLookup.getViewId("countdownLayout")));
		this.countdownLayout.setTag("JISHUQILayout");
		this.countdownView = new CountdownView(this.appContext);
		this.countdownView.resetView();
		this.countdownView.setDefault(countdownType);
		this.countdownLayout.addView(this.countdownView);
		this.countdownLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 根据当前会议刷新倒计时。
	 */
	void refreshCountdown() {
		ConferenceBean confe = this.conference;
		Logger.debug("MainView", "---initializeCountDown");
		// In list mode initCountdown never ran, so the layout is looked up here on first use.
		if (this.countdownLayout == null) {
			this.countdownLayout = ((LinearLayout) findViewById(this.resourceLookup.getViewId("countdownLayout")));
			this.countdownLayout.setTag("JISHUQILayout");
		}
		this.countdownLayout.removeAllViews();
		if (confe != null) {
			if (this.countdownView == null) {
				this.countdownView = new CountdownView(this.appContext);
			}
			// With a conference the countdown runs from its begin to end time; otherwise the view
			// is reset to default type "0".
			this.countdownView.showCountdown(confe.beginTime, confe.endTime);
			this.countdownLayout.addView(this.countdownView);
		} else {
			Logger.debug("MainView", "confe is null ");
			if (this.countdownView == null) {
				this.countdownView = new CountdownView(this.appContext);
			}
			this.countdownView.resetView();
			this.countdownView.setDefault("0");
			this.countdownLayout.addView(this.countdownView);
			this.countdownLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载完毕，隐藏等待对话框等操作。
	 */
	void finishLoading() {
		// Called when loading ends: it hides the tips bar, closes dialogs and releases any thread
		// waiting on initCondition.
		tipsLayout.setVisibility(View.GONE);
		dismissDialogs();
		if (initCondition != null) {
			initCondition.open();
		}
	}
	
	/**
	 * 创建并返回检测更新的任务。
	 * @return 更新检测任务对象。
	 */
	public AsyncTask<Object, Integer, Object> createUpdateCheckTask() {
		// A new task is needed for each run because an AsyncTask can execute only once.
		return new UpdateCheckTask(this);
	}

	AsyncTask<Object, Integer, Object> getUpdateTask() {
		return createUpdateCheckTask();
	}
	
	/**
	 * 隐藏已经显示的dialog。
	 */
	void dismissDialogs() {
		// Fields are set to null after dismissing, so repeated calls do nothing.
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
}
