/*
 * Shows the posts of one official weibo account of a conference, chosen by conference id and weibo
 * type, as a list with an optional header for the account's name and avatar. onCreate reads the
 * "object", weiboType and from extras, looks up the account row, builds the header and adapter,
 * shows the loading tips and starts a WeiboTask with action 1007. Refresh starts action 1005 and
 * the more-data footer starts 1003. handleWeiboResult inserts or appends the results, then
 * finishLoading brings the list back. The loading flag, set in showLoading and cleared in
 * finishLoading, makes refresh and more-data requests do nothing while a load runs. Clicks,
 * dialogs, popups and bind results go to helper listener classes, which get this activity and read
 * its package-private fields.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.WeiboListAdapter;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.imageloader.ImageViewCallback;
import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.api.weibo.bean.WeiboBean;
import com.dalroro.api.weibo.bean.WeiboUserBean;

import java.util.ArrayList;

/**
 * 微博列表
 * 
 */
public class WeiboWallActivity extends ListActivity implements View.OnClickListener {
	
	PopupWindow imagePopup;
	WeiboOfficBean weiboBean;
	ImageLoader imageLoader;
	/**
	 * Path of the serialized cache file for the current type; onCreate and loadWeiboData rebuild
	 * it from weiboType.
	 */
	public String cachePath = "";
	int pageNumber = 1;
	long lastId = 0;
	String dialogTitle = "";
	String dialogMessage = "";
	String shareContent ="";
	String dialogContent = "";
	String pageInfo = "";
	boolean visible = false;
	/**
	 * True from showLoading until finishLoading.
	 */
	private boolean loading = false;
	private LinearLayout tipsLayout;
	private ProgressBar loadingBar;
	private TextView progressTipText;
	int weiboType = 0;
	private Button refreshButton;
	private Button sendButton;
	private int refreshButtonId;
	private int backButtonId;
	int hasAttentionTextId, noFocusBgRes;
	private int defaultPhotoResource;
	int commentTextId, repostTextId,
	friendButtonId, sourceImageId, itemImageId;
	private int imageViewId, progressBarId, itemTextId, loadingLayoutId,
			imageItemLayout, moreDataItemLayout;
	private LayoutInflater inflater;
	private View headerView;
	private String userNick;
	public String userUid = "";
	String screenName = "";
	long confId;
	private int popupAnimationStyle;
	static String tag = "WeiboWallActivity";
	
	public String displayName = "";
	public String avatarUrl = "";
	public String location = "";
	static Button attentionButton = null;
	/**
	 * The activity passed to loadWeiboData; when it is a WeiboMainWallAct, setLoadingVisible does
	 * not touch the refresh bar.
	 */
	private Activity pendingActivity;
	long lastRepostId;
	String lastRepostText;
	String friendUid;
	private int fromType = 1;
	String friendName;
	String dialogText;
	ResourceIdLookup resourceHelper;
	private TextView titleText;
	View rootView;
	WeiboUserBean userBean = null;
	Bitmap avatarBitmap;
	
	Activity activity;
	
	/**
	 * One listener serves three views, told apart by id: the more-data footer text, the refresh
	 * button, and the send button, which is found under the id backBtn.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == this.itemTextId) {
			if (!loading) {
				// Shows the footer's loading row before starting an append load with action 1003;
				// finishLoading hides it again.
				moreDataLayout.setVisibility(View.VISIBLE);
				AsyncTask<Integer, Object, Object> loadData = createLoadTask();
				loadData.execute(1003);
			}
		}
		else if(viewId == this.refreshButtonId){
			// A null activity means setLoadingVisible toggles this activity's own refresh bar.
			loadWeiboData(null, weiboType); 
			ReportAgent.logEvent(this, "F_weibowall_refresh");
		}
		else if(viewId == this.backButtonId){
			checkBindAndSend();
			ReportAgent.logEvent(this, "F_weibowall_send");
		}

	}

	ActivityHost dialogListener = new WeiboBindListener(this);

	public OnListItemPartClickListener itemClickListener = new WeiboWallItemClickListener(this);
	
	ApiClient weiboLoader;

	/**
	 * Sets the URL as the view tag and asks the shared ImageLoader for a cached bitmap. On a hit,
	 * it hides the progress view, shows the bitmap and keeps it in avatarBitmap so it can be
	 * recycled later. On a miss, it shows the default photo and leaves the progress view for
	 * BitmapLoadCallback. An empty URL only hides the progress view.
	 */
	private void loadImage(String src, ImageView imageView, View progressLayout) {
		if (!TextUtils.isEmpty(src)) {
			Bitmap bitmap = null;
			imageView.setTag(src);
			// The loader is created on first use, and its cache directories are set once at that
			// point.
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance(this);
				imageLoader.setCacheDirs(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
			}

			bitmap = imageLoader.loadBitmap(this, src, 0, new BitmapLoadCallback(this, imageView, progressLayout));
			if (bitmap != null) {
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}

				// A recycled bitmap can't be drawn, so it is skipped and the view keeps its
				// current image.
				if (!bitmap.isRecycled()) {
					imageView.setImageBitmap(bitmap);
					avatarBitmap = bitmap;
				}
			} else {
				imageView.setImageResource(defaultPhotoResource);
			}
		} else {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Recycles the bitmap from the previous popup before loading the new one, so only one large
	 * image is held. Tapping the image goes to WeiboWallPopupDismissListener.
	 */
	void showImagePopup(String src) {
		View view = inflater.inflate(imageItemLayout, parentLayout, false);
		ImageView imageView = (ImageView) view.findViewById(imageViewId);
		ProgressBar progressBar = (ProgressBar) view.findViewById(progressBarId);
		if (avatarBitmap != null) {
			if (!avatarBitmap.isRecycled()) {
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
		}
		loadImage(src, imageView, progressBar);
		imagePopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		imageView.setOnClickListener(new WeiboWallPopupDismissListener(this));
		imagePopup.setAnimationStyle(popupAnimationStyle);
		// The popup background is fully transparent, so only the inflated layout is visible.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		imagePopup.setBackgroundDrawable(cd);
		imagePopup.setFocusable(true);
		imagePopup.update();
	}

	Handler handler = new WeiboWallHandler(this);

	/**
	 * While loading, hides the refresh button and shows the progress bar, and does the reverse
	 * afterwards. This is skipped when the load was requested with a WeiboMainWallAct.
	 */
	final void setLoadingVisible(int visable) {
		if ((pendingActivity == null) || !(pendingActivity instanceof WeiboMainWallAct)) {
			int idProgress = resourceHelper.getViewId("refreshBar");
			ProgressBar proBar = (ProgressBar) findViewById(idProgress);
			proBar.setVisibility(visable);
			int refreshButtonId = resourceHelper.getViewId("btn_refresh");
			if(visable == View.VISIBLE){
				findViewById(refreshButtonId).setVisibility(View.GONE);
			}
			else {
				findViewById(refreshButtonId).setVisibility(View.VISIBLE);
			}
		}
	}



	/**
	 * Same mapping as the tab screen uses, but this returns null for any type other than 1, 2 or
	 * 3.
	 */
	final String getWeiboTypeName(int type) {
		Resources res = getResources();
		String typeName = null;
		switch (type) {
		case 1:
			typeName = res.getString(resourceHelper.getStringId("weibo_sina"));
			break;
		case 2:
			typeName = res.getString(resourceHelper.getStringId("weibo_tecent"));
			break;
		case 3:
			typeName = res.getString(resourceHelper.getStringId("weibo_wangyi"));
			break;
		default:
			break;
		}
		return typeName;
	}
	
	/**
	 * Inflates the header once, under this activity's lock, and reuses it on later calls; the
	 * attention button starts hidden. A blank screen name hides the whole header, and a blank
	 * avatar URL leaves the current avatar as it is.
	 */
	View buildHeaderView(String screenName, String avatarUrl){
				synchronized (this) {
			if (headerView == null) {
				headerView = inflater.inflate(resourceHelper.getLayoutId("weibo_title_view"), getListView(), false);

				Logger.info("", "getHeaderView new headView");
				Button attentionBtn = (Button) headerView.findViewById(resourceHelper.getViewId("attentionBtn"));
				attentionBtn.setVisibility(View.GONE);
			}
		}
		View result = headerView;
		if(isBlank(screenName)){
			headerView.setVisibility(View.GONE);
			
		} else {
			headerView.setVisibility(View.VISIBLE);
		}
		TextView nickNameText = (TextView) result.findViewById(resourceHelper.getViewId("nickNameText")); // 昵称
		nickNameText.setText(screenName);
		if(!isBlank(avatarUrl)){
			ImageView nickNamteIcon = (ImageView) result.findViewById(resourceHelper.getViewId("ivItemPortrait")); // 头像

		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(this);
			imageLoader.setCacheDirs(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
		}
		// A non-null drawable is shown at once; otherwise the ImageViewCallback, which wraps the
		// icon, is given the result later.
		Drawable avatarDrawable = imageLoader.loadDrawable(activity, avatarUrl, new ImageViewCallback(nickNamteIcon));
		if (avatarDrawable != null) {
			nickNamteIcon.setImageDrawable(avatarDrawable);
		}
		
		} 
		headerView.setOnClickListener(new WeiboWallHeaderClickListener(this));
		return result;
	}

	/**
	 * 初使化资源
	 */
	void initResourceIds() {
		hasAttentionTextId = resourceHelper.getStringId("hasAttentionText");
		refreshButtonId = resourceHelper.getViewId("btn_refresh");
		backButtonId = resourceHelper.getViewId("backBtn");
		noFocusBgRes = resourceHelper.getDrawableId("weibo_item_btn_nofocus_selector");
		
		commentTextId = resourceHelper.getViewId("pinglunText");
		repostTextId = resourceHelper.getViewId("zhuanfaText");
		friendButtonId = resourceHelper.getViewId("freindBtn");
		sourceImageId = resourceHelper.getViewId("sourceImage");
		itemImageId = resourceHelper.getViewId("itemImage");

		moreDataItemLayout = resourceHelper.getLayoutId("more_data_item");
		imageViewId = resourceHelper.getViewId("iamgeView");
		progressBarId = resourceHelper.getViewId("progressBar");
		popupAnimationStyle = resourceHelper.getStyleId("popupAnimation");

		defaultPhotoResource = resourceHelper.getDrawableId("bg_photo_deafult");

		itemTextId = resourceHelper.getViewId("item_text");
		loadingLayoutId = resourceHelper.getViewId("loadingLayout");
		imageItemLayout = resourceHelper.getLayoutId("iamge_view");

		dialogText = getResources().getString(resourceHelper.getStringId("weibo_bind_dialogTxt"));
	}

	/**
	 * Builds a new dialog on every request and keeps it in the dialog field; onKeyDown checks that
	 * field to dismiss the dialog on back.
	 */
	protected void showDialogById(int id) {
		dialog = createDialog(id);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		activity = ActivityUtils.getRootActivity(this);
		resourceHelper = ResourceProvider.getLookup(activity);
		
		
		
		setContentView(resourceHelper.getLayoutId("weibo_wall_view"));
		
		initResourceIds();
		
		weiboLoader = new ApiClient();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tipsLayout = (LinearLayout) findViewById(resourceHelper.getViewId("tipsLayout"));
		this.loadingBar = (ProgressBar) findViewById(resourceHelper.getViewId("progressBar"));
		this.progressTipText = (TextView) findViewById(resourceHelper.getViewId("progressBarTip"));
		parentLayout = (LinearLayout) findViewById(resourceHelper.getViewId("parentLayout"));
		
		// The extras follow the layout WeiboMainWallAct sends: a String at 0, a Long at 1 and a
		// String at 3, plus the weiboType and from ints.
		Bundle args = getIntent().getExtras();
		if (args != null) {
			Object[] arrays = (Object[]) args.getSerializable("object");
			userNick = (String) arrays[0];
			confId = (Long) arrays[1];
			shareContent = (String) arrays[3];
			weiboType = args.getInt("weiboType");
			Logger.info("", "weiboType="+weiboType);
			fromType = args.getInt("from");
		}
		// Falls back to the session's conference id when the extras gave none.
		if (confId <= 0) {
			SessionData data = SessionData.getInstance(activity);
			confId = data.getConfId();
		}
		
		// Runs after fromType is read, because from=2 from the tab screen hides the title bar.
		initTitleBar();
		cachePath = Constants.objectDataDir + "/weibo_wall_data_" + weiboType + ".ser";

		// When no row matches, the account fields stay empty and no header is added.
		weiboBean = new WeiboOfficDao(activity).getWeiboByConIdAndType(confId, weiboType);
		if(weiboBean != null){
			userUid = weiboBean.uid;
			screenName = weiboBean.screenName;
			displayName = weiboBean.screenName;
			avatarUrl = weiboBean.avator;
			location = weiboBean.location;
		}
		// The send text falls back to the nickname when no extra text was passed.
		if(shareContent == null || shareContent.equals("")){
			shareContent = userNick;
		}
		
		Logger.info(tag, "weiboNick=" + screenName);
		if (!TextUtils.isEmpty(screenName)) {
			View view = buildHeaderView(screenName, avatarUrl);
			getListView().addHeaderView(view);
		}
		// The adapter starts with no items; loads fill it through insertItems and appendItems.
		weiboAdapter  = new WeiboListAdapter(activity, null, weiboType);
		weiboAdapter.setItemPartClickListener(itemClickListener);
		dialogContent = getResources().getString(resourceHelper.getStringId("progressBarTip"));
		showLoading();
		AsyncTask<Integer, Object, Object> loadTask = createLoadTask();
		loadTask.execute(1007);

		ReportAgent.logEventRecordWithNote(this, "F_wbhd", "");
	}
	
	/**
	 * Each call returns a new WeiboTask, because an AsyncTask instance can be executed only once.
	 */
	AsyncTask< Integer, Object , Object> createLoadTask(){
		return new WeiboTask(this);
	}
	
	/**
	 * Reloads, possibly for a different type. It records the caller and the type, rebuilds the
	 * cache path, shows the loading state and starts action 1005. It does nothing while a load is
	 * running.
	 */
	void loadWeiboData(Activity activity, int weiboType){
		if(!loading){
		this.pendingActivity = activity;
		this.weiboType = weiboType;
		
		cachePath = Constants.objectDataDir + "/weibo_wall_data_" + weiboType + ".ser";
		showLoading();

		setLoadingVisible(View.VISIBLE);
		AsyncTask<Integer, Object, Object> loadData = createLoadTask();
		loadData.execute(1005);
		}
	}
	
	/**
	 * The title bar, with its background, text color, and refresh and send buttons, is shown only
	 * when from is 1 or less (1 is the default). Otherwise the bar is hidden and no button
	 * listeners are set.
	 */
	void initTitleBar(){
		RelativeLayout title = (RelativeLayout) findViewById(resourceHelper.getViewId("titleLayout"));
		if(fromType <= 1){
			int backgroundResId = resourceHelper.getDrawableId("bg_top");
			int textResId = resourceHelper.getColorId("top_font_color");
		
		title.setVisibility(View.VISIBLE);
		titleText = ((TextView) findViewById(resourceHelper.getViewId("top_title_Text")));
		titleText.setText(resourceHelper.getStringId("title_weiboWall"));

		// Styling is applied only when the lookup returned something other than -1.
		if (backgroundResId != -1) {
			title.setBackgroundResource(backgroundResId);
		}
		if (textResId != -1) {
			titleText.setTextColor(getResources().getColor(textResId));
		}

		refreshButton = (Button) findViewById(refreshButtonId);
		refreshButton.setVisibility(View.VISIBLE);

		refreshButton.setOnClickListener(this);
		
		sendButton = (Button) findViewById(backButtonId);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setBackgroundResource(resourceHelper.getDrawableId("btn_send_selector"));
		sendButton.setText("");

		sendButton.setOnClickListener(this);
		} else {
			title.setVisibility(View.GONE);
		}
	}

	LinearLayout moreDataLayout;

	LinearLayout parentLayout;
	
	boolean isBlank(String text){
		return text == null || text.equals("");
	}

	/**
	 * Maps a request id to a DialogFactory dialog. Ids 1 and 3 show dialogContent with no
	 * listener, and 2 and 3000003 pass the bind listener with a weibo type. Id 11 asks which
	 * account to bind, and 13 builds the not-bound text for the current type and shows it as
	 * dialog type 2. Id 14 is a choice dialog whose mode depends on editType, and any other id
	 * shows a not-supported message.
	 */
	protected Dialog createDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			dialog = DialogFactory.createDialog(ActivityUtils.getRootActivity(activity), id, dialogContent, null);
			break;
		}
		case 3:{
			dialog = DialogFactory.createDialog(activity, id, dialogContent, null);
			break;
		}
		case 2: {
			// itemWeiboType must be set before dialog 2 is requested.
			dialogListener.setResult(itemWeiboType);
			dialog = DialogFactory.createDialog(activity, id, dialogContent, dialogListener);
			break;
		} 
		case 11: {
			dialog = DialogFactory.createDialog(activity, id, getResources().getString(resourceHelper.getStringId("choose_bind")), dialogListener);
			break;
		}
		case 13: {
			String typeName = getWeiboTypeName(weiboType);
		    dialogText = getResources().getString(
		    		resourceHelper.getStringId("not_bind"))
					+ typeName
					+ getResources().getString(
							resourceHelper.getStringId("not_bind_isBing"));
			dialog = DialogFactory.createDialog(activity,
					2, dialogText, dialogListener);
			break;
		}
		case 14: {
			// An editType of 3 selects choice mode 1; every other value selects mode 2.
			if (editType == 3) {
				dialog = DialogFactory.createChoiceDialog(activity, dialogTitle, dialogMessage, 1, userListener);
			} else {
				dialog = DialogFactory.createChoiceDialog(activity, dialogTitle, dialogMessage, 2, userListener);
			}
			break;
		}
		// weibo of this type is not bound yet
		case 3000003:
			// Offers binding for the current type, so the listener gets weiboType rather than
			// itemWeiboType.
			bindState = 2;
			dialogListener.setResult(weiboType);
			dialog = DialogFactory.createDialog(activity, 2, dialogContent, dialogListener);
			break;
		default: {
			dialog = DialogFactory.createDialog(activity, id, getResources().getString(resourceHelper.getStringId("no_support_dialog")), null);
			break;
		}

		}
		return dialog;
	}

	/**
		打开绑定与发送
	*/
	public void checkBindAndSend() {
		boolean isBind = WeiboUtils.hasBindWeibo(this, weiboType);
		if (!isBind) {
			String typeName = getWeiboTypeName(weiboType);
			dialogContent = getResources().getString(
					resourceHelper.getStringId("not_bind")) + typeName
					+ getResources().getString(resourceHelper.getStringId("not_bind_isBing"));
			showDialogById(3000003);
		} else {
			new IntentOpener(this).openSendWeibo(weiboType, shareContent,
					null, null);
		}
	}

	/**
	 * Uses the same lazily created header as buildHeaderView, under the same lock. State 1 shows
	 * the already-followed text in an unfocusable style, and any other state attaches
	 * AddFriendClickListener. The header's click listener is replaced with
	 * OpenUserWeiboClickListener.
	 */
	void setAttentionState(int state) {
		synchronized (this) {
			if (headerView == null) {
				headerView = inflater.inflate(resourceHelper.getLayoutId("weibo_title_view"), getListView(), false);
			}
		}
		Button attentionBtn = (Button) headerView.findViewById(resourceHelper.getViewId("attentionBtn"));
		attentionBtn.setVisibility(View.GONE);
		if (state == 1) {
			attentionBtn.setText(hasAttentionTextId);
			attentionBtn.setFocusable(false);
			attentionBtn.setBackgroundResource(resourceHelper.getDrawableId("weibo_item_btn_nofocus_selector"));
		} else {
			attentionBtn.setOnClickListener(new AddFriendClickListener(this));
		}
		headerView.setOnClickListener(new OpenUserWeiboClickListener(this));
	}

	ActivityHost userListener = new PendingRequestCallback(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	
	/**
	 * Inflates a footer row whose text starts an append load through onClick. It also stores the
	 * footer's loading layout in moreDataLayout, which onClick shows and finishLoading hides.
	 */
	View createMoreDataView(){
		
		View view = inflater.inflate(moreDataItemLayout, getListView(), false);
		TextView mItemTextView = (TextView) view.findViewById(itemTextId);
		moreDataLayout = (LinearLayout) view.findViewById(loadingLayoutId);
		mItemTextView.setText(getResources().getString(resourceHelper.getStringId("moreData")));
		mItemTextView.setOnClickListener(this);
		
		return view;
	}

	/**
	 * weiboBean must be non-null here, because its id is logged after the activity starts.
	 */
	void openUserWeibo(){
		Intent intent = new Intent();
		intent.putExtra("cid", confId);
		intent.putExtra("weibobean", weiboBean);
		intent.putExtra("weiboType", weiboType);
		intent.setClass(this, UserWeiboActivity.class);
		startActivity(intent);
		ReportAgent.logEventWithType(activity, "v_user_weibo", weiboType, weiboBean.id, "官方微博");
	}

	/**
	 * Action 1007 is the first load and 1005 a refresh; both put new items at the top. Any other
	 * action, such as 1003 from the footer, appends at the end and shows the error as a toast when
	 * there is no data. A failed first load puts the error only in the tip text, while a failed
	 * refresh also shows it as a toast.
	 */
	void handleWeiboResult(int action, ArrayList<WeiboBean> list,
			boolean hasData, String errorMsg) {
		if (action != 1007 && action != 1005) { // actions other than 1005 and 1007 append to the list
			if (hasData) {
				weiboAdapter.appendItems(list);
			} else {
				ToastUtils.showBottomToast(activity, errorMsg);
			}
			finishLoading(true, null);
		} else if (!hasData) {
			if (action == 1007) {
				finishLoading(hasData, errorMsg);
			} else {
				ToastUtils.showBottomToast(activity, errorMsg);
				finishLoading(false, errorMsg);
			}
		} else {
			weiboAdapter.insertItems(list, 0);
			finishLoading(true, null);
			// Keeps the creation time of the top item from the first successful insert; later
			// inserts don't change it.
			if ((lastCreateAt == null || lastCreateAt.equals(""))
					&& list != null && list.size() > 0) {
					lastCreateAt = list.get(0).strCreateAt;
			}
		}
		

	}
	
	String lastCreateAt;

	/**
	 * Hides the list and shows the tip layout with its spinner and loading text. Views not found
	 * during onCreate are looked up again here, and tipsLayout is looked up under the id
	 * progressBarLayout.
	 */
	synchronized void showLoading() {
		loading = true;
			this.getListView().setVisibility(View.GONE);
			if (tipsLayout == null) {
				tipsLayout = (LinearLayout) findViewById(resourceHelper.getViewId("progressBarLayout"));
			}
			if (loadingBar == null) {
				loadingBar = (ProgressBar) findViewById(resourceHelper.getViewId("progressBar"));
			}
			if (progressTipText == null) {
				progressTipText = (TextView) findViewById(resourceHelper.getViewId("progressBarTip"));
			}

			progressTipText.setText(getResources().getString(resourceHelper.getStringId("progressBarTip")));
			loadingBar.setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the loading flag and hides both spinners. With a count of 1 or less, for example
	 * after an empty first load, the tips stay up and show errorMessage in place of the loading
	 * text. Otherwise the list comes back and a failure is shown as a toast.
	 */
	synchronized void finishLoading(boolean noError, String errorMessage) {
			loading = false;
		if(moreDataLayout != null){
			moreDataLayout.setVisibility(View.GONE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}

		if ((weiboAdapter == null) || weiboAdapter.getCount() <= 1) {
			if (progressTipText != null) {
				progressTipText.setText(errorMessage);
			}
		} else {
			if (tipsLayout != null) {
				tipsLayout.setVisibility(View.GONE);
			}
			this.getListView().setVisibility(View.VISIBLE);
			if(!noError){
				ToastUtils.showBottomToast(activity, errorMessage);
			}
		}
	}

	int itemWeiboType ;

	int editType;

	long sourceId;

	String inputText;

	Dialog dialog;

	WeiboListAdapter weiboAdapter;
	
	int bindState;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open dialog first, then the image popup, and only then finishes; the key
		// is consumed in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
			} else if(imagePopup != null && imagePopup.isShowing()){
				imagePopup.dismiss();
				imagePopup = null;
			}
			else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		ReportAgent.onPause(activity);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		ReportAgent.onResume(activity);
	}
	
	@Override
	protected void onDestroy() {
		// Recycles the last loaded bitmap and clears the ImageLoader instance before the platform
		// teardown.
		if (avatarBitmap != null) {
			if (!avatarBitmap.isRecycled()) {
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
		}
		
		ImageLoader.getInstance(this).clear();
		System.gc();
		super.onDestroy();
	}
}
