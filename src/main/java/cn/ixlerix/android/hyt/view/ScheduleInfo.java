/*
 * Shows the details of one conference agenda item and lets the user favorite it, share it, applaud
 * or hiss it, ask a question through a bound weibo account, and open its materials, record or
 * venue plan. onCreate resolves every view and drawable id by name through resourceIds in
 * initLayoutAndIds. It then sets up the title bar and root layout, and only after that runs
 * loadAgenda, which fills the screen from the intent extras. onNewIntent runs loadAgenda again on
 * the same instance. The applause and hiss totals are restored from ApplauseDao, synchronised
 * through ApplauseTask, changed by taps, and written back by saveApplauseStatus when the back key
 * is pressed.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.bean.BoothBean;
import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ApplauseDao;
import cn.ixlerix.android.hyt.dao.BoothDao;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.dao.SpeakerDao;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.widget.RoundedImageView;
import com.dalroro.report.ReportAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 会议日程详情
 */
public class ScheduleInfo extends BaseActivity implements View.OnClickListener {

	private int mainLayoutId;

	private int infoLayoutId;

	private int shareBtnId;

	private int titleTextViewId;

	private int titleTxtId;

	private int favoriteBtnId;

	private int imageTextTxtId;

	private int totalBgResId;

	private int arrowIconResId;

	private int totalLayoutId;

	private int timeTxtId;

	private int timeIconResId;

	private int addressTxtId;

	private int mapIconResId;

	private int guestLayoutId;

	private int introTxtId;

	private int applauseBtnId;

	private int applauseTxtId;

	private int btn1IconResId;

	private int shushBtnId;

	private int shushTxtId;

	private int btn2IconResId;

	private int askTxtId;

	private int askBtnId;

	private int progressLayoutId;

	private int progressBarId;

	private int progressTipId;

	private LinearLayout progressLayout;

	private ProgressBar progressBar;

	private TextView progressTip;

	private int collectUnselectedIconResId;

	private int collectSelectedIconResId;

	// 收藏按钮状态
	private int collectStatus = 0;

	/**
	 * Read from the "backCode" extra; 1 makes the back key store collectStatus in preferences, and
	 * any other value makes it relaunch MainService's current activity when the service is not in
	 * the foreground.
	 */
	private int backCode;

	private AgendaBean agenda;

	private Activity hostActivity;

	// Android上下文对象
	Context context;

	private LayoutInflater inflater;

	private String weiboTip;

	// 各微博的嘉宾昵称
	private String sinaNickNames = "";

	private String qqNickNames = "";

	private String wyNickNames = "";

	private RelativeLayout rootLayout;

	private Button favoriteBtn;

	private LinearLayout applauseLayout;

	private LinearLayout shushLayout;

	private LinearLayout askLayout;

	private TextView applauseTextView;

	private TextView shushTextView;

	private TextView askTextView;

	// 嘘声数
	int hissCount;

	private FavoritesDao favoriteDao;

	ApiClient scheduleState = null;

	// 本地鼓掌次数
	int localHandCount = 0;

	// 本地嘘声次数
	int localHissCount = 0;

	/**
	 * Total applause count shown on the applause button, kept the same way as hissCount.
	 */
	int handCount = 0;

	String activityTitle = "";

	private int layoutResId;

	/**
	 * Bitmap loaded with isBg true; it is recycled in onDestroy.
	 */
	Bitmap cachedBitmap;

	/**
	 * Non-background bitmaps (speaker avatars) handed back synchronously by the image loader;
	 * created lazily by loadImage.
	 */
	List<Bitmap> bitmapList;

	SharedPreferences prefs;

	/**
	 * loadAgenda fills this from agenda.cid only while it is still 0 or negative, which is the
	 * case on the first load. onCreate and onNewIntent then replace it with the session conference
	 * id.
	 */
	long confId;

	long scheduleId;

	String guestName = "";

	private ImageLoader imageLoader = null;

	Handler handler = new ApplauseHandler(this);

	/**
	 * Builds the whole detail screen from the extras and can run more than once, because
	 * onNewIntent calls it again; every list and string it appends to is therefore reset first. It
	 * requires initLayoutAndIds and initTitleBar to have run, since it uses the id fields and
	 * rootLayout.
	 */
	private void loadAgenda(Bundle bundle) {
		// With no extras the progress panel is never shown; only a toast appears and the layout
		// stays as inflated.
		if (bundle == null) {
			ToastUtils.showBottomText(context,
					getStringByName("error_param"));
			return;
		}
		// The content stays hidden behind the progress panel until setLoadingState(true) near the
		// end of this method.
		showProgress();
		rootLayout.setVisibility(View.GONE);
		// A serialized AgendaBean takes precedence. Otherwise the agenda is looked up by the
		// "scid" extra, which Bundle.getLong returns as 0 when it is absent.
		agenda = (AgendaBean) bundle.getSerializable("AgendaBean");
		if (agenda == null) {
			long scid = bundle.getLong("scid");
			ScheduleDao agendaDao = new ScheduleDao(hostActivity);
			agenda = agendaDao.getAgenda(scid);
		}

		backCode = bundle.getInt("backCode");
		// When no agenda is found, the spinner is hidden and the tip shows the "not found" text
		// with the title. rootLayout stays hidden and no listeners are attached.
		if (agenda == null) {
			setLoadingState(false, getFormattedStringByName("agenda_notdata_tip",
					new Object[] { activityTitle }));
			return;
		}
		scheduleId = agenda.id;
		if (confId <= 0) {
			confId = agenda.cid;
		}
		// The image loader must be initialised before addGuestViews, because loadImage calls it
		// for each avatar.
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.init(Constants.imageCacheDir, Constants.hytRootDir,
				Constants.confDataDir);
		((TextView) findViewById(titleTextViewId)).setText(activityTitle);
		((Button) findViewById(shareBtnId)).setOnClickListener(this);
		((TextView) findViewById(titleTxtId)).setText(agenda.name);

		favoriteBtn = (Button) findViewById(favoriteBtnId);
		favoriteBtn.setOnClickListener(this);
		favoriteDao = new FavoritesDao(context);
		// Type 1 marks an agenda favorite; onClick uses the same type to add and delete.
		if (favoriteDao.getFavorite(agenda.cid, agenda.id, 1) != null) {
			collectStatus = 2;
			favoriteBtn.setBackgroundResource(collectSelectedIconResId);
		} else {
			collectStatus = 1;
			favoriteBtn.setBackgroundResource(collectUnselectedIconResId);
		}

		TextView imageTextTxt = (TextView) findViewById(imageTextTxtId);
		imageTextTxt.setVisibility(View.GONE);

		LinearLayout totalLayout = (LinearLayout) findViewById(totalLayoutId);
		// The booth is looked up up front so its name can stand in for an empty venue text, both
		// for the address row and for the time row's background choice.
		BoothBean booth = new BoothDao(context).queryById(agenda.venueId);
		if (TextUtils.isEmpty(agenda.date)
				&& TextUtils.isEmpty(agenda.venue)) {
			totalLayout.setVisibility(View.GONE);
		} else {
			TextView timeTxt = (TextView) findViewById(timeTxtId);
			if (TextUtils.isEmpty(agenda.date)) {
				timeTxt.setVisibility(View.GONE);
			} else {
				// The optional "locale" integer resource selects the date style. Only value 1
				// gives "begin-end,weekday,month day,year"; anything else uses formatTimeRange
				// over "date begin" and "date end".
				int localv = resourceIds.getResourceId("locale");
				int locale = 0;
				if (localv >= 1) {
					locale = getResources().getInteger(localv);
				}

				String start = agenda.date + " "
						+ agenda.beginTime;
				String end = agenda.date + " " + agenda.endTime;
				timeTxt.setVisibility(View.VISIBLE);
				if (locale == 1) {
					String date = DateUtils.formatLocalizedDate(
							agenda.date, "EEEE,MMMM d,yyyy",
							"yyyy-MM-dd", locale);
					timeTxt.setText(agenda.beginTime + "-"
							+ agenda.endTime + "," + date);
				} else {
					timeTxt.setText(DateUtils.formatTimeRange(start, end,
							"yyyy-MM-dd HH:mm"));
				}
				Drawable drawable = getResources().getDrawable(
						timeIconResId);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so each icon
				// in this method is sized to its minimum width and height first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
				timeTxt.setCompoundDrawables(drawable, null, null, null);
				// When no address row will follow, the time row is the last row and gets the
				// rounded background.
				if (TextUtils.isEmpty(agenda.venue)
						&& (booth == null || TextUtils.isEmpty(booth.name))) {
					int id = resourceIds.getDrawableId("list_bg_round_selector");
					timeTxt.setBackgroundResource(id);
				}
			}

			TextView addressTxt = (TextView) findViewById(addressTxtId);
			addressTxt.setOnClickListener(this);
			// A non-empty venue text wins over the booth name. With neither, the address row is
			// hidden. A tap on the row opens the booth plan by venueId in either case.
			if (TextUtils.isEmpty(agenda.venue)) {
				if (booth != null && !TextUtils.isEmpty(booth.name)) {
					addressTxt.setVisibility(View.VISIBLE);
					Drawable drawable = getResources().getDrawable(
							mapIconResId);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					Drawable drawable2 = getResources().getDrawable(
							arrowIconResId);
					drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
							drawable2.getMinimumHeight());
					addressTxt.setCompoundDrawables(drawable, null,
							drawable2, null);
					addressTxt.setText(booth.name);
				} else {
					addressTxt.setVisibility(View.GONE);
				}
			} else {
				addressTxt.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(mapIconResId);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
				Drawable drawable2 = getResources().getDrawable(
						arrowIconResId);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				addressTxt
						.setCompoundDrawables(drawable, null, drawable2, null);
				addressTxt.setText(agenda.venue);
			}
		}
		// 资料和实录入口的隐藏控制
		int datumVisibility = 0, recordVisibility = 0;
		int hiddenDatumId = resourceIds.getResourceId("hidden_datum");
		int hiddenRecordId = resourceIds.getResourceId("hidden_record");
		// An id of -1 is treated as "resource absent" and means visible; otherwise the integer
		// resource holds a View visibility constant such as View.GONE.
		if (hiddenDatumId == -1) {
			datumVisibility = View.VISIBLE;
		} else {
			datumVisibility = getResources().getInteger(hiddenDatumId);
		}
		if (hiddenRecordId == -1) {
			recordVisibility = View.VISIBLE;
		} else {
			recordVisibility = getResources().getInteger(hiddenRecordId);
		}
		TextView datumTxt = (TextView) findViewById(resourceIds.getViewId("datumTxt"));
		if (datumVisibility == View.VISIBLE) {
			Drawable drawable = getResources().getDrawable(
					resourceIds.getDrawableId("icon_ycxq_file"));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			Drawable drawable2 = getResources().getDrawable(arrowIconResId);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2
					.getMinimumHeight());
			datumTxt.setCompoundDrawables(drawable, null, drawable2, null);
			datumTxt.setText(getResources().getString(
					resourceIds.getStringId("datumStr")));
			datumTxt.setOnClickListener(this);
			datumTxt.setVisibility(datumVisibility);
		} else {
			datumTxt.setVisibility(View.GONE);
		}

		TextView recordTxt = (TextView) findViewById(resourceIds.getViewId("recordTxt"));
		if (recordVisibility == View.VISIBLE) {
			Drawable drawable = getResources().getDrawable(
					resourceIds.getDrawableId("icon_ycxq_shilu"));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			Drawable drawable2 = getResources().getDrawable(arrowIconResId);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2
					.getMinimumHeight());
			recordTxt.setCompoundDrawables(drawable, null, drawable2, null);
			recordTxt.setText(getResources().getString(
					resourceIds.getStringId("recordStr")));
			recordTxt.setOnClickListener(this);
			recordTxt.setVisibility(recordVisibility);
		} else {
			recordTxt.setVisibility(View.GONE);
		}
		// Both entries hidden means the whole container goes, so no empty panel is left.
		if (datumVisibility == recordVisibility
				&& recordVisibility == View.GONE) {
			findViewById(resourceIds.getViewId("datumlayout")).setVisibility(
					View.GONE);
		}

		LinearLayout guestLayout = (LinearLayout) findViewById(guestLayoutId);
		// Needed because loadAgenda reruns on onNewIntent; without this reset, speakers and
		// "@name" runs from the previous agenda would pile up.
		guestLayout.removeAllViews();
		guestName = "";
		sinaNickNames = "";
		qqNickNames = "";
		wyNickNames = "";
		SpeakerDao speakerDao = new SpeakerDao(context);
		List<SpeakerBean> speakerBeanList = speakerDao
				.getSpeakersByAgendaId(agenda.id);
		if (speakerBeanList == null || speakerBeanList.size() < 1) {
			guestLayout.setVisibility(View.GONE);
		} else {
			guestLayout.setVisibility(View.VISIBLE);
			addGuestViews(guestLayout, speakerBeanList);
		}

		TextView introTxt = (TextView) findViewById(introTxtId);
		if (TextUtils.isEmpty(agenda.note)) {
			introTxt.setVisibility(View.GONE);
		} else {
			introTxt.setVisibility(View.VISIBLE);
			// Carriage returns are stripped so Windows-style line breaks show as single breaks.
			introTxt.setText(agenda.note.replaceAll("\r", ""));
			introTxt.setBackgroundResource(totalBgResId);
		}
		setLoadingState(true, null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The three bottom buttons each get a third of the screen width, rounded half up. For
		// example, 800 px gives 266.67, which becomes 267, and 1000 px gives 333.33, which becomes
		// 333, so the three buttons together differ from the width by under 3 px.
		float w = width / 3f;
		// 根据屏幕大小计算出底部按钮保留整数的宽度，最多可能被裁掉小于3个像素宽度
		BigDecimal bd = new BigDecimal(w);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		int buttonWidth = bd.intValue();
		Logger.d("---ScheduleInfo---",
				" bottom button width=" + buttonWidth + " BigDecimal="
						+ bd);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		applauseLayout = (LinearLayout) findViewById(applauseBtnId);
		applauseLayout.setLayoutParams(params);
		// The rule is added to the same params object the view now holds, so it still applies at
		// the next layout pass.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		applauseLayout.setOnClickListener(this);
		applauseTextView = (TextView) findViewById(applauseTxtId);
		Drawable drawable = getResources().getDrawable(btn1IconResId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
				.getMinimumHeight());
		applauseTextView.setCompoundDrawables(drawable, null, null, null);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(buttonWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		shushLayout = (LinearLayout) findViewById(shushBtnId);
		shushLayout.setLayoutParams(params2);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The buttons chain left to right: applause at the parent bottom, shush right of applause,
		// ask right of shush.
		params2.addRule(RelativeLayout.RIGHT_OF, applauseBtnId);
		shushLayout.setOnClickListener(this);
		shushTextView = (TextView) findViewById(shushTxtId);

		btn2IconResId = resourceIds.getDrawableId("icon_ycxq_btn2_unselected");
		Drawable drawable2 = getResources().getDrawable(btn2IconResId);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2
				.getMinimumHeight());
		shushTextView.setCompoundDrawables(drawable2, null, null, null);

		// 读取本地保存的鼓掌和嘘声数
		ApplauseDao applaudeDao = new ApplauseDao(context);
		// The stored counts for this conference and schedule (type 1) are shown first, so the
		// buttons have numbers before ApplauseTask runs with 161. A tap later runs the task with
		// 162 plus 1 for applause or 2 for hiss.
		ApplauseBean bean = applaudeDao.queryApplause(confId, scheduleId, 1);
		if (bean != null) {
			handCount = bean.hand;
			hissCount = bean.hiss;
			localHandCount = bean.local_hand;
			localHissCount = bean.local_hiss;
		}
		refreshApplauseCounts();
		createApplauseTask().execute(Integer.valueOf(161));

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(buttonWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		askLayout = (LinearLayout) findViewById(askBtnId);
		askLayout.setLayoutParams(params3);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params3.addRule(RelativeLayout.RIGHT_OF, shushBtnId);
		askLayout.setOnClickListener(this);
		askTextView = (TextView) findViewById(askTxtId);
		askTextView.setText(getStringByName("btn_ask"));

		int askIconId = resourceIds.getDrawableId("icon_ycxq_btn3_unselected");
		Drawable drawable3 = getResources().getDrawable(askIconId);
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3
				.getMinimumHeight());
		askTextView.setCompoundDrawables(drawable3, null, null, null);
	}

	/**
	 * An empty url only hides the progress view and leaves the image as it was. Otherwise the url
	 * is stored as the view's tag and handed to the loader together with an ImageLoadCallback. A
	 * bitmap returned at once is shown unless already recycled, and it is kept in bitmapList or,
	 * for a background, in cachedBitmap. When no bitmap comes back, the photo_default placeholder
	 * is shown.
	 */
	private void loadImage(String url, ImageView imageView, View progress,
			boolean isBg) {
		if (bitmapList == null) {
			bitmapList = new ArrayList<Bitmap>();
		}
		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);
			Bitmap bitmap = imageLoader.load(context, url, 0,
					new ImageLoadCallback(this, imageView, isBg, progress));

			if (bitmap != null) {
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
				if (!bitmap.isRecycled()) {
					imageView.setImageBitmap(bitmap);
					if (!isBg) {
						bitmapList.add(bitmap);
					} else {
						cachedBitmap = bitmap;
					}
				}
			} else {
				int photoDefault = resourceIds.getDrawableId("photo_default");
				imageView
						.setImageResource(photoDefault);
			}
		} else {
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Types 1, 2 and 3 map to the three nick-name runs; any other type yields "".
	 */
	private String getNickNames(int type) {
		String nickNames = "";
		switch (type) {
		case 1:
			nickNames = sinaNickNames;
			break;
		case 2:
			nickNames = qqNickNames;
			break;
		case 3:
			nickNames = wyNickNames;
			break;
		default:
			break;
		}
		return nickNames;
	}

	private void sendWeibo(int type, String nickNames) {
		IntentOpener opener = new IntentOpener(hostActivity);
		opener.openSendWeibo(type, null, nickNames, null);
	}

	/**
	 * Must run first in onCreate: every id field stays 0 until here, and setContentView here
	 * inflates the layout that all later findViewById calls search. activityTitle stays "" when
	 * the title_agenda_L2 string does not exist.
	 */
	private void initLayoutAndIds() {
		layoutResId = resourceIds.getLayoutId("schedule_info");
		setContentView(layoutResId);

		mainLayoutId = resourceIds.getViewId("scheduleMainLayout");

		infoLayoutId = resourceIds.getViewId("scheduleInfoLayout");

		shareBtnId = resourceIds.getViewId("shareBtn");

		titleTextViewId = resourceIds.getViewId("top_title_Text");

		titleTxtId = resourceIds.getViewId("titleTxt");
		int titleId = resourceIds.getStringId("title_agenda_L2");
		if (titleId != -1) {
			activityTitle = getResources().getString(titleId);
		}

		favoriteBtnId = resourceIds.getViewId("favoriteBtn");

		imageTextTxtId = resourceIds.getViewId("imageTextTxt");

		totalBgResId = resourceIds.getDrawableId("bg_ycxq_total");

		arrowIconResId = resourceIds.getDrawableId("icon_ycxq_arrow");

		totalLayoutId = resourceIds.getViewId("totalLayout");

		timeTxtId = resourceIds.getViewId("timeTxt");

		timeIconResId = resourceIds.getDrawableId("icon_ycxq_time");

		addressTxtId = resourceIds.getViewId("addressTxt");

		mapIconResId = resourceIds.getDrawableId("icon_ycxq_map");

		guestLayoutId = resourceIds.getViewId("guestLayout");

		introTxtId = resourceIds.getViewId("scheduleInfoIntorTxt");

		applauseBtnId = resourceIds.getViewId("applauseBtn");

		applauseTxtId = resourceIds.getViewId("applauseTxt");

		btn1IconResId = resourceIds.getDrawableId("icon_ycxq_btn1_unselected");

		shushBtnId = resourceIds.getViewId("shushBtn");

		shushTxtId = resourceIds.getViewId("shushTxt");

		askTxtId = resourceIds.getViewId("askTxt");

		askBtnId = resourceIds.getViewId("askBtn");

		collectUnselectedIconResId = resourceIds
				.getDrawableId("icon_ycxq_coll_unselected");

		collectSelectedIconResId = resourceIds
				.getDrawableId("icon_ycxq_coll_selected");

		progressLayoutId = resourceIds.getViewId("progressBarLayout");

		progressBarId = resourceIds.getViewId("progressBar");

		progressTipId = resourceIds.getViewId("progressBarTip");
	}

	/**
	 * Also assigns rootLayout, which loadAgenda and setLoadingState use, so this must run before
	 * loadAgenda.
	 */
	private void initTitleBar() {
		TextView titleTextView = (TextView) findViewById(titleTextViewId);
		int topBgResId = resourceIds.getDrawableId("bg_top");
		titleTextView.setBackgroundResource(topBgResId);

		int titleColor = resourceIds.getColorId("top_font_color");
		if (titleColor != -1) {
			titleTextView.setTextColor(getResources().getColor(titleColor));
		}

		initBackButton();
		rootLayout = (RelativeLayout) findViewById(infoLayoutId);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(mainLayoutId);
		int infoBgResId = resourceIds.getDrawableId("bg_ycxq");
		mainLayout.setBackgroundResource(infoBgResId);
	}

	private void initBackButton() {
		int backBtnId = resourceIds.getViewId("backBtn");
		Button backBtn = (Button) findViewById(backBtnId);

		int hiddenBackBtnId = resourceIds.getResourceId("hidden_backBtn");
		// The visibility value is read directly from the hidden_backBtn integer resource.
		backBtn.setVisibility(((getResources().getInteger(hiddenBackBtnId))));
		backBtn.setOnClickListener(new ScheduleInfoFinishListener(this));
	}

	@Override
	protected void onBindSucceeded(Context context, String userId,
			String userName, String oauId, int weiboType) {
		// 登陆之后直接调用发送分享
		sendWeibo(weiboType, getNickNames(weiboType));
	}

	/**
	 * 添加嘉宾布局
	 * 
	 * @param holder
	 * @param speakerBeanList
	 */
	void addGuestViews(ViewGroup holder, List<SpeakerBean> speakerBeanList) {
		// Each non-null speaker gets an inflated row. The first non-null speaker's name becomes
		// guestName for the share text. A tap on a row opens that speaker through
		// SpeakerClickListener.
		int size = speakerBeanList.size();
		int layoutId = resourceIds.getLayoutId("schedule_guest_item");
		int guestItemLauoutId = resourceIds.getViewId("guestItemLayout");
		int avatorImageId = resourceIds.getViewId("avatarImg");
		int nameTxtId = resourceIds.getViewId("nameTxt");
		int noteTxtId = resourceIds.getViewId("intorTxt");
		for (int i = 0; i < size; ++i) {
			SpeakerBean speaker = speakerBeanList.get(i);
			if (null == speaker) {
				continue;
			}
			if (TextUtils.isEmpty(guestName)) {
				guestName = speaker.name;
			}
			View guestLayout = inflater.inflate(layoutId, null);

			// 跳转到嘉宾详情
			RelativeLayout guestItemLayout = (RelativeLayout) guestLayout
					.findViewById(guestItemLauoutId);
			guestItemLayout.setOnClickListener(new SpeakerClickListener(this, speaker));

			RoundedImageView avatarImg = (RoundedImageView) guestLayout
					.findViewById(avatorImageId);
			loadImage(speaker.avator, avatarImg, null, false);

			TextView nameTxt = (TextView) guestLayout.findViewById(nameTxtId);
			String name = speaker.name;
			// Role 1 marks a host: the agenda_Host label, with colons removed, is appended in
			// parentheses.
			if (speaker.role == 1) {
				name = name
						+ " ("
						+ getStringByName("agenda_Host").replace(
								":", "") + ") ";
			}
			nameTxt.setText(name);

			// name carries over between platforms. A missing sina nick keeps the display name, and
			// a missing qq nick keeps the sina nick. For example, name "X" with sina nick "xs" and
			// no other nicks adds "@xs" to all three runs.
			if (!TextUtils.isEmpty(speaker.sinaNickName)) {
				name = speaker.sinaNickName;
			}
			sinaNickNames = sinaNickNames + "@" + name;

			if (!TextUtils.isEmpty(speaker.qqNickName)) {
				name = speaker.qqNickName;
			}
			qqNickNames = qqNickNames + "@" + name;

			if (!TextUtils.isEmpty(speaker.wyNickName)) {
				name = speaker.wyNickName;
			}
			wyNickNames = wyNickNames + "@" + name;

			TextView noteTxt = (TextView) guestLayout.findViewById(noteTxtId);
			if (!TextUtils.isEmpty(speaker.note)) {
				// CRLF pairs are removed so the note shows as one paragraph.
				noteTxt.setText(speaker.note.replace("\r\n", ""));
				noteTxt.setVisibility(View.VISIBLE);
			} else {
				noteTxt.setVisibility(View.GONE);
			}
			holder.addView(guestLayout);
		}
	}

	/**
	 * false keeps the progress panel visible with the spinner hidden and errMsg as the tip, which
	 * is how load errors are shown. true hides the panel and shows rootLayout, which must already
	 * be set. It is synchronized with showProgress.
	 */
	synchronized void setLoadingState(boolean isLoaded, String errMsg) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!isLoaded) {
			if (progressTip != null) {
				progressTip.setText(errMsg);
			}
		} else {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	void refreshApplauseCounts() {
		String applauseFormat = getResources().getString(
				resourceIds.getStringId("applauseTxt"));
		String boosFormat = getResources().getString(
				resourceIds.getStringId("boosTxt"));

		// "@N" in each format string is replaced by the count; for example, a format "Applause @N"
		// with handCount 12 becomes "Applause 12".
		String applauseText = applauseFormat.replace("@N", handCount + "");
		String boosText = boosFormat.replace("@N", hissCount + "");
		applauseTextView.setText(applauseText);
		shushTextView.setText(boosText);
	}

	/**
	 * The progress views are looked up lazily on the first call and reused afterwards; the tip is
	 * filled with the loding_tips text formatted with the activity title.
	 */
	synchronized void showProgress() {
		if (progressTip == null) {
			progressTip = (TextView) findViewById(progressTipId);
		}
		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(progressBarId);
		}
		if (progressLayout == null) {
			progressLayout = (LinearLayout) findViewById(progressLayoutId);
		}
		progressLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressTip.setText(getFormattedStringByName("loding_tips",
				new Object[] { activityTitle }));
	}

	// 创建发送点赞异步请求
	AsyncTask<Object, Integer, Object> createApplauseTask() {
		// A new task is built per call because an AsyncTask instance can be executed only once.
		return new ApplauseTask(ScheduleInfo.this);
	}

	// 保存点赞数
	void saveApplauseStatus() {
		// Writes both the totals and this device's local tap counts under type 1, the same key
		// loadAgenda reads; the back key is the only caller here.
		ApplauseBean applause = new ApplauseBean();
		applause.cid = confId;
		applause.id = scheduleId;
		applause.hand = handCount;
		applause.hiss = hissCount;
		applause.local_hand = localHandCount;
		applause.local_hiss = localHissCount;
		applause.type = 1;
		Logger.info("---ScheduleInfo---",
				"update applause bean: " + applause.toString());
		new ApplauseDao(context).update(applause);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == shareBtnId) { // 分享
			// The share text is the agenda name, the time label with the date converted from
			// yyyy-MM-dd to the localized month-day format, "begin~end", and the guest label with
			// the first speaker's name when there is one.
			StringBuffer strBuff = new StringBuffer("");
			strBuff.append(agenda.name);
			strBuff.append(getStringByName("agenda_time"));
			strBuff.append(DateUtils.convertDateFormat(
					agenda.date, "yyyy-MM-dd",
					getStringByName("date_formate_month_day")));
			strBuff.append(" ");
			strBuff.append(agenda.beginTime);
			strBuff.append('~');
			strBuff.append(agenda.endTime);
			if (!TextUtils.isEmpty(guestName)) {
				strBuff.append(getStringByName("agenda_guest"));
				strBuff.append(guestName);
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getStringByName("btn_share"));
			intent.putExtra(Intent.EXTRA_TEXT, strBuff.toString());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser is titled with the activity title; FLAG_ACTIVITY_NEW_TASK is set on the
			// send intent.
			startActivity(Intent.createChooser(intent, getTitle()));

			ReportAgent.logEventWithNote(context,
					"F_SCHEDULEINFO_SHARE", " ");
			return;
		}
		// 收藏
		else if (v.getId() == favoriteBtnId) {
			int optValue = 0;
			if (favoriteDao == null) {
				favoriteDao = new FavoritesDao(context);
			}
			// State 1 adds and state 2 deletes. A failed DAO call leaves collectStatus and the
			// icon unchanged and only shows the failure toast.
			if (collectStatus == 1) {
				FavoriteBean favorite = new FavoriteBean();
				favorite.cid = agenda.cid;
				favorite.sourceid = agenda.id;
				favorite.type = 1;
				favorite.dateTime = DateUtils.formatDateTime(System
						.currentTimeMillis());
				if (favoriteDao.addFavorite(favorite)) {
					collectStatus = 2;
					ToastUtils.showBottomText(context,
							getStringByName("collectSuccess"));
					favoriteBtn
							.setBackgroundResource(collectSelectedIconResId);
				} else {
					ToastUtils.showBottomText(context,
							getStringByName("collectFail"));
				}

				optValue = 1;
			} else if (collectStatus == 2) {
				if (favoriteDao.deleteFavorite(agenda.cid, agenda.id, 1)) {
					collectStatus = 1;
					ToastUtils.showBottomText(context,
							getStringByName("cancleSuccess"));
					favoriteBtn
							.setBackgroundResource(collectUnselectedIconResId);
				} else {
					ToastUtils.showBottomText(context,
							getStringByName("cancleFail"));
				}

				optValue = -1;
			}

			// opt is 1 for an add attempt and -1 for a removal attempt; it is reported whether or
			// not the DAO call succeeded.
			ReportAgent.logEventWithNote(context,
					"F_SCHEDULEINFO_FAVORITE", "opt=" + optValue);
			return;
		}

		else if (v.getId() == addressTxtId) {
			Logger.info("---ScheduleInfo---", "会场描述："
					+ agenda.venue + " 会场ID:" + agenda.venueId);
			new IntentOpener(context).openBoothPlan(agenda.cid,
					agenda.venueId);

			ReportAgent.logEventWithNote(context,
					"F_SCHEDULEINFO_BOOTH", " ");
			return;
		}

		else if (v.getId() == applauseBtnId) {// 鼓掌
			// Each device may applaud at most 5 times per schedule, counted by localHandCount. The
			// shown total rises at once, before the task runs, and the new counts reach
			// ApplauseDao only on the back key.
			if (localHandCount >= 5) {
				ToastUtils.showBottomToast(context,
						getStringByName("send_not_zhansheng"));
			} else {
				localHandCount++;
				handCount++;
				refreshApplauseCounts();
				createApplauseTask().execute(Integer.valueOf(162),
						Integer.valueOf(1));

				ReportAgent.logEventWithNote(context,
						"F_SCHEDULEINFO_ZHANGSHENG", " ");
			}
			return;
		}
		// 嘘
		else if (v.getId() == shushBtnId) {
			// Same cap and flow as applause, with type argument 2.
			if (localHissCount >= 5) {
				ToastUtils.showBottomToast(context,
						getStringByName("send_not_xusheng"));
			} else {
				localHissCount++;
				hissCount++;
				refreshApplauseCounts();

				createApplauseTask().execute(Integer.valueOf(162),
						Integer.valueOf(2));

				ReportAgent.logEventWithNote(context,
						"F_SCHEDULEINFO_XUSHENG", " ");
			}
			return;
		}
		// 提问
		else if (v.getId() == askBtnId) {
			SessionData session = SessionData.getInstance(context);
			int weiboType = session.getDefaultWeiboType();
			// A default type of 0 or below means no weibo account is bound. A name-to-type map of
			// the conference's official weibos is then offered in dialog 11. The LinkedHashMap
			// keeps the DAO order, and a repeated name keeps its first position but takes the last
			// type.
			if (weiboType <= 0) {
				weiboTip = getStringByName("weibo_not_binding");
				WeiboOfficDao weiboOfficDao = new WeiboOfficDao(context);
				List<WeiboOfficBean> weibos = weiboOfficDao
						.getWeibosByConId(confId);

				// 保持原有顺序
				LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
				if (weibos != null) {
					for (WeiboOfficBean weibo : weibos) {
						int type = weibo.type;
						String name = WeiboOfficBean.getWeiboName(type);
						Logger.d("---ScheduleInfo---",
								"weiboName=" + name);
						map.put(name, type);
					}
				}

				DialogFactory.setWeiboChoices(map);
				showMessageDialog(11, weiboTip);
			} else {
				sendWeibo(weiboType, getNickNames(weiboType));
			}

			ReportAgent.logEventWithNote(context,
					"F_SCHEDULEINFO_TIWEN", " ");
			return;
		} else if (v.getId() == resourceIds.getViewId("datumTxt")) {
			Intent intent = new Intent();
			intent.putExtra("confId", confId);
			intent.putExtra("scheId", scheduleId);// 日程id
			intent.putExtra("from", 2);// 资料下载来源：日程
			intent.setClass(this, ScheduleDatum.class);
			startActivity(intent);

			ReportAgent.logEventWithNote(context,
					"F_SCHEDULEINFO_ZILIAO", " ");
			ReportAgent.logEventWithType(context, "v_hyzl", 17,
					scheduleId, "资料下载");
		} else if (v.getId() == resourceIds.getViewId("recordTxt")) {
			// Opens the record page for this schedule, titled from title_agenda_L4, with both
			// htmloruUrl and source_page set to 2.
			Intent intent = IntentUtils.createIntent(context,
					ConfeWebView.class);
			intent.putExtra("title", getResources().getString(
					resourceIds.getStringId("title_agenda_L4")));
			intent.putExtra("id", scheduleId);

			int RETURNTYPE_FROM_NOTE = 2;
			intent.putExtra("htmloruUrl", RETURNTYPE_FROM_NOTE);
			intent.putExtra("source_page", 2);
			startActivity(intent);

			ReportAgent.logEventWithType(context, "v_ConfeWebView",
					2, scheduleId, "会议实录");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before the setContentView call inside initLayoutAndIds,
		// otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		inflater = LayoutInflater.from(context);
		hostActivity = ActivityUtils.getRootActivity(this);
		prefs = context.getSharedPreferences("hyt", 0);
		scheduleState = new ApiClient();

		// Order matters: the ids, then the title bar with rootLayout, then the agenda.
		initLayoutAndIds();
		initTitleBar();

		loadAgenda(getIntent().getExtras());
		// This overwrites the confId that loadAgenda may have taken from agenda.cid; scheduleId
		// becomes 0 when no agenda was loaded.
		confId = SessionData.getInstance(context).getConfId();
		scheduleId = agenda == null ? 0 : agenda.id;

		ReportAgent.logEventRecordWithNote(context,
				"v_ycxq", "");
	}

	@Override
	protected void onDestroy() {
		// Only the background bitmap is recycled here.
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With backCode 1, collectStatus is stored under "collectStatus" in the "hyt"
			// preferences. Otherwise, when MainService is not in the foreground, its current
			// activity class is started again.
			if (backCode == 1) {
				if (prefs == null) {
					prefs = context.getSharedPreferences("hyt",
							(Context.MODE_PRIVATE));
				}
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("collectStatus", collectStatus);
				editor.commit();
			} else {
				if (!MainService.isForeground()) {
					Intent intent = new Intent(hostActivity,
							MainService.getCurrentActivity().getClass());
					startActivity(intent);
				}
			}
			// Runs on every back press, before super.onKeyDown finishes the activity.
			saveApplauseStatus();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.info("", "************On New Intent************");
		// Reloads the screen in place with the same steps as onCreate after the layout setup,
		// including the confId and scheduleId overwrite and the report event.
		loadAgenda(intent.getExtras());
		confId = SessionData.getInstance(context).getConfId();
		scheduleId = agenda == null ? 0 : agenda.id;

		ReportAgent.logEventRecordWithNote(context,
				"v_ycxq", "");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so ReportAgent sees each visible period of this screen.
		ReportAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}

}
