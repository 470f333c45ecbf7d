/*
 * Shows the agenda of one subject passed in the launching intent, with a header describing the
 * subject and a footer for moving between days. onCreate resolves resource ids by name through
 * ResourceIdLookup and sets the layout, then styles the title bar. loadExtras then reads the
 * subject, builds the header and footer, attaches an empty ScheduleListAdapter and starts
 * AgendaLoadTask. While loading, a progress layout covers the screen; showResult later either
 * hides it and reveals the list, or leaves an error message in it. The click listeners, image
 * getter, handler and load task are all constructed with this activity.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.dao.VenueDao;
import cn.ixlerix.android.hyt.dao.GuestDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.bean.VenueBean;
import cn.ixlerix.android.hyt.view.adapter.ScheduleListAdapter;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScheduleList extends BaseActivity {
	/**
	 * Read from the "FeatureBean" extra; when null, the screen shows only the no-data message,
	 * because createHeaderView returns null without a subject.
	 */
	SubjectBean subject;
	List<AgendaBean> agendas;
	ScheduleListAdapter adapter;
	/**
	 * Cached by createFooterView, so repeated calls reuse one footer and its two child views.
	 */
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	private ListView listView;
	private LinearLayout loadingLayout;
	private ProgressBar loadingBar;
	private TextView loadingTipText;
	Context activityContext;
	/**
	 * Container outside the list that holds the header when the list is hidden; showResult hides
	 * it on success, and it must be set by loadExtras before then.
	 */
	int headerParentId;
	LinearLayout headerContainer;

	/**
	 * Resource ids resolved by name in initResIds; some callers treat -1 as an id that was not
	 * found.
	 */
	private int listViewLayoutId;
	private int listViewId;
	private int listHeaderLayoutId;
	private int listFooterLayoutId;
	private int topTitleTextId;
	private int progressBarLayoutId;
	private int progressBarId;
	private int progressBarTipId;
	private int footerTextId;
	private int footerProgressBarId;
	private int listHeaderItemLayoutId;
	private int compereTextId;
	private int timeTextId;
	private int introLayoutId;
	private int introTextId;
	private int bgYclbResId;
	private int unselectedIconRes;
	int selectedIconRes;

	private ResourceIdLookup resourceHelper;
	/**
	 * dayOffset is set from DateUtils.daysBetween over the subject's times. The footer offers the
	 * next day while dayOffset is positive and above baseDay, and otherwise shows the back label.
	 * With the defaults 0 and 1, it offers the next day.
	 */
	long baseDay = 0;
	long dayOffset = 1;
	String title = "";
	private LayoutInflater inflater;
	/**
	 * Set to true when the note is long enough to be cut short and given an expand icon in the
	 * header.
	 */
	boolean noteExpanded = false;

	AdapterView.OnItemClickListener itemClickListener = new AgendaItemClickListener(
			this);
	Handler handler = new ScheduleListHandler(this);

	/**
	 * Must run before any findViewById, because it calls setContentView. The title stays empty
	 * when "title_agenda_L1" resolves to -1.
	 */
	private void initResIds() {
		listViewLayoutId = resourceHelper.getLayoutId("listview");
		setContentView(listViewLayoutId);

		listViewId = resourceHelper.getViewId("listView");

		topTitleTextId = resourceHelper.getViewId("top_title_Text");
		int tempResId = resourceHelper.getStringId("title_agenda_L1");
		if (tempResId != -1) {
			title = getResources().getString(tempResId);
		}
		headerParentId = resourceHelper.getViewId("headerLayoutParent");
		progressBarLayoutId = resourceHelper.getViewId("progressBarLayout");
		progressBarId = resourceHelper.getViewId("progressBar");
		progressBarTipId = resourceHelper.getViewId("progressBarTip");
		listHeaderItemLayoutId = resourceHelper.getLayoutId("listview_header");
		listHeaderLayoutId = resourceHelper.getViewId("listHeaderlayout");
		compereTextId = resourceHelper.getViewId("compereTxt");
		timeTextId = resourceHelper.getViewId("timeTxt");
		introLayoutId = resourceHelper.getViewId("intorLayout");
		introTextId = resourceHelper.getViewId("intorTxt");
		bgYclbResId = resourceHelper.getDrawableId("bg_yclb_js");
		listFooterLayoutId = resourceHelper.getLayoutId("list_footer");
		footerTextId = resourceHelper.getViewId("footerTxt");
		footerProgressBarId = resourceHelper.getViewId("progressBarFooter");
		unselectedIconRes = resourceHelper
				.getDrawableId("icon_yclb_js_unselected");
		selectedIconRes = resourceHelper
				.getDrawableId("icon_yclb_js_selected");
	}

	/**
	 * The integer resource "hidden_backBtn" is passed straight to setVisibility, so it must hold
	 * one of View's visibility constants.
	 */
	private void initBackButton() {
		final Button backButton = (Button) findViewById(resourceHelper
				.getViewId("backBtn"));
		backButton
				.setVisibility(getResources().getInteger(
						resourceHelper.getIntegerId("hidden_backBtn")));
		backButton
				.setOnClickListener(new ScheduleListCloseListener(this));
	}

	/**
	 * Converts dp to pixels, rounding to nearest: at density 1.5, 62 dp gives 93 + 0.5 = 93.5,
	 * which is cast to 93.
	 */
	int dpToPx(Context context, float f) {
		return (int) (context.getResources().getDisplayMetrics().density * f + 0.5f);
	}

	/**
	 * Inflates the header with oParent's layout params without attaching it, or returns null
	 * without a subject. It is used both as the list header and, through showHeaderContainer, in
	 * the separate container.
	 */
	View createHeaderView(ViewGroup oParent) {
		if (subject == null) {
			return null;
		}
		View headerView = inflater.inflate(listHeaderItemLayoutId,
				oParent, false);
		LinearLayout headerContainer = (LinearLayout) headerView
				.findViewById(listHeaderLayoutId);
		TextView nameTextView = (TextView) headerView
				.findViewById(resourceHelper.getViewId("nameTxt"));
		TextView compereTxt = (TextView) headerView
				.findViewById(compereTextId);
		TextView addressTxt = (TextView) headerView
				.findViewById(resourceHelper.getViewId("addressTxt"));
		TextView timeTxt = (TextView) headerView.findViewById(timeTextId);

		LinearLayout introLayout = (LinearLayout) headerView
				.findViewById(introLayoutId);
		final TextView introTxt = (TextView) headerView
				.findViewById(introTextId);

		View xuLine = headerView.findViewById(resourceHelper
				.getViewId("xuLine"));
		// The background and the separator line are applied only when the drawable id resolved.
		if (bgYclbResId != -1) {
			headerContainer.setBackgroundResource(bgYclbResId);
			xuLine.setVisibility(View.VISIBLE);
		}

		if (subject.name == null) {
			nameTextView.setVisibility(View.GONE);
		} else {
			nameTextView.setText(subject.name);
		}

		// The host comes from the subject's guest ids; the line is hidden when no guest or no
		// guest name is found.
		GuestBean compere = new GuestDao(activityContext)
				.getGuest(subject.guestIds);
		if (compere != null && !TextUtils.isEmpty(compere.name)) {
			compereTxt.setVisibility(View.VISIBLE);
			compereTxt.setText(getResString("agenda_Host")
					+ compere.name);
		} else {
			compereTxt.setVisibility(View.GONE);
		}
		// venueName wins for the address. Otherwise the booths for the conference and area are
		// joined with commas, so names A1 and B2 give "A1,B2". With no area id or no booths, the
		// line is hidden.
		if (TextUtils.isEmpty(subject.venueName)) {
			if (subject.profileAreaId <= 0) {
				addressTxt.setVisibility(View.GONE);
			} else {
				List<VenueBean> arr = new VenueDao(
						activityContext).getBoothsByConfAndPvid(
						subject.cid, subject.profileAreaId);
				if (arr != null && arr.size() >= 1) {
					String boothStr = "";
					Iterator<VenueBean> it = arr.iterator();
					while (it.hasNext()) {
						VenueBean b = it.next();
						if (TextUtils.isEmpty(boothStr)) {
							boothStr = b.name;
						} else {
							boothStr += "," + b.name;
						}

					}

					addressTxt.setText(getResString("agenda_booth")
							+ boothStr);
					addressTxt.setVisibility(View.VISIBLE);
				} else {
					addressTxt.setVisibility(View.GONE);
				}
			}
		} else {
			addressTxt.setText(getResString("agenda_booth")
					+ subject.venueName);
			addressTxt.setVisibility(View.VISIBLE);
		}
		// The "locale" integer is read only when its id is at least 1; otherwise locale stays 0
		// and the second branch formats the time.
		int resId = resourceHelper.getIntegerId("locale");
		int locale = 0;
		if (resId >= 1) {
			locale = getResources().getInteger(resId);
		}
		// Locale 1 puts clock times first. A same-day subject from 9:00 to 11:30 shows the
		// agenda_time label, then "9:00 - 11:30," and then the start date. Different days show the
		// end time and end date before the start time and start date.
		if (locale == 1) {
			Date start = DateUtils.parseDate(subject.beginTime,
					"yyyy-MM-dd HH:mm:ss");
			Date end = DateUtils.parseDate(subject.endTime,
					"yyyy-MM-dd HH:mm:ss");
			String formatLocale = getResString("agenda_header_date_formate");
			String agendaTime = getResString("agenda_time");
			String d = DateUtils.reformatDate(subject.beginTime,
					formatLocale, "yyyy-MM-dd HH:mm:ss", locale);

			String from = DateUtils.formatDate(start, "H:mm");
			String to = DateUtils.formatDate(end, "H:mm");
			// Days are compared by month and day of month only.
			if (start.getMonth() == end.getMonth()) {
				if (start.getDate() == end.getDate()) {
					timeTxt.setText(agendaTime + from + " - " + to
							+ "," + d);
				} else {
					String d2 = DateUtils
							.reformatDate(subject.endTime,
									getResString("agenda_header_date_formate2"),
									"yyyy-MM-dd HH:mm:ss", locale);
					timeTxt.setText(agendaTime + to + " " + d2 + "-"
							+ from + " " + d);
				}
			} else {
				String d2 = DateUtils.reformatDate(subject.endTime,
						formatLocale, "yyyy-MM-dd HH:mm:ss", locale);
				timeTxt.setText(agendaTime + to + " " + d2 + "-"
						+ from + " " + d);
			}
		}

		else {
			Date start = DateUtils.parseDate(subject.beginTime,
					"yyyy-MM-dd HH:mm:ss");
			Date end = DateUtils.parseDate(subject.endTime,
					"yyyy-MM-dd HH:mm:ss");
			String formatLocale = getResString("date_formate_month_day_time2");
			String agendaTime = getResString("agenda_time");
			// Other locales show the start in date_formate_month_day_time2. The end is shown in
			// H:mm on the same day, in date_formate_month_day_time3 on another day of the same
			// month, and in the start's format across months.
			if (start.getMonth() == end.getMonth()) {
				if (start.getDate() == end.getDate()) {
					timeTxt.setText(agendaTime
							+ DateUtils.formatDate(start, formatLocale)
							+ " - "
							+ DateUtils.formatDate(end, "H:mm"));
				} else {
					String format3 = getResString("date_formate_month_day_time3");
					timeTxt.setText(agendaTime
							+ DateUtils.formatDate(start, formatLocale)
							+ " - "
							+ DateUtils.formatDate(end, format3));
				}
			} else {
				timeTxt.setText(agendaTime
						+ DateUtils.formatDate(start, formatLocale)
						+ " - "
						+ DateUtils.formatDate(end, formatLocale));
			}
		}

		// 根据 locale 来设定介绍标签的显示和隐藏
		if (locale == 1) {
			View temp = headerView
					.findViewById(resourceHelper.getViewId("introTags"));
			temp.setVisibility(View.GONE);
			introTxt.setPadding(5, 1, 1, 1);
		} else {
			View temp = headerView
					.findViewById(resourceHelper.getViewId("introTags"));
			temp.setVisibility(View.VISIBLE);
		}

		// An empty or null note hides the whole intro block.
		if (TextUtils.isEmpty(subject.note)) {
			introLayout.setVisibility(View.GONE);
		} else {
			introLayout.setVisibility(View.VISIBLE);
			introTxt.setMaxLines(2);
			// 计算这个文字应该占几行
			final String note = subject.note;

			// 每行大约多少个字
			int sp = (getWindowManager().getDefaultDisplay().getWidth() - dpToPx(
					activityContext, 62)) / 23;
			int length = note.length();
			int rows = length / sp;
			// Characters per line are estimated as (screen width - 62 dp) / 23; at 720 px and
			// density 2 that is (720 - 124) / 23 = 25. A note over 50 characters is then cut to
			// 25·2 - 5 = 45 characters, followed by an inline image whose src is the unselected
			// icon's drawable id, rendered through getImageGetter. ExpandClickListener receives
			// the full note, the cut text and rows = length / 25.
			if (note.length() > sp * 2) {
				noteExpanded = true;
				introTxt.setClickable(true);

				String tipsTemp = note.substring(0, sp * 2 - 5)
						+ "  <img src='" + unselectedIconRes + "' /> ";
				introTxt.setText(Html.fromHtml(tipsTemp,
						getImageGetter(), null));
				introTxt.setOnClickListener(new ExpandClickListener(this, introTxt,
						rows, note, tipsTemp));
			} else {
				introTxt.setText(subject.note);
				introTxt.setClickable(false);
			}

		}
		return headerView;
	}

	/**
	 * Synchronized with showLoading. On failure only the spinner is hidden, so the loading layout
	 * stays up showing msg. On success the loading layout and header container are hidden and the
	 * list is shown.
	 */
	synchronized void showResult(boolean isSuccess, String msg) {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		if (!isSuccess) {
			if (loadingTipText != null) {
				loadingTipText.setText(msg);
			}
		} else {
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			headerContainer.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the title background and colour only for resolved ids, finds the list if needed and
	 * removes its dividers. It needs the layout set by initResIds.
	 */
	void initTitleBar() {
		int titleBackgroud = resourceHelper.getDrawableId("bg_top");
		int topTitleColor = resourceHelper.getColorId("top_font_color");
		TextView topTitle = (TextView) findViewById(topTitleTextId);
		if (titleBackgroud != -1) {
			topTitle.setBackgroundResource(titleBackgroud);
		}
		if (topTitleColor != -1) {
			topTitle.setTextColor(getResources().getColor(topTitleColor));
		}
		if (listView == null) {
			listView = (ListView) findViewById(listViewId);
		}
		listView.setDivider(null); // 没有分割线
		initBackButton();
	}

	/**
	 * Without extras the activity shows error_param and finishes. Otherwise the list is hidden
	 * behind the loading layout before the subject is read.
	 */
	void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {

			ToastUtils.show(activityContext, getResString("error_param"));
			finish();
		} else {
			((TextView) findViewById(topTitleTextId)).setText(title);
			headerContainer = (LinearLayout) findViewById(headerParentId);
			headerContainer.setVisibility(View.GONE);
			listView = (ListView) findViewById(listViewId);
			listView.setOnItemClickListener(itemClickListener);
			listView.setVisibility(View.GONE);
			showLoading();
			subject = (SubjectBean) extras.getSerializable("FeatureBean");
			// No subject: nothing is added to the header container, and the loading layout keeps
			// the agenda_notdata_tip message formatted with the title.
			if (subject == null) {
				showHeaderContainer();
				showResult(false,
						getFormattedStringByName(
								"agenda_notdata_tip", title));
			} else {
				// dayOffset must be set before createFooterView, which picks its label from it.
				dayOffset = DateUtils.daysBetween(subject.beginTime,
						subject.endTime);
				Logger.log("ScheduleList", "day=" + dayOffset);

				// Header and footer are added before setAdapter, which older ListView versions
				// require; the adapter starts with null data.
				listView.addHeaderView(createHeaderView(listView));
				listView.addFooterView(createFooterView());
				adapter = new ScheduleListAdapter(null, activityContext);
				listView.setAdapter(adapter);
				createLoadTask().execute(0x010A);
			}

		}
	}

	
	public Html.ImageGetter getImageGetter() {

		return new ListImageGetter(this);
	}

	String getResString(String name) {
		return getString(resourceHelper.getStringId(name));
	}

	/**
	 * The footer is inflated and its views found only on the first call; later calls just hide the
	 * progress bar and reset the label and click listener.
	 */
	View createFooterView() {
		if (footerView == null) {
			footerView = inflater.inflate(listFooterLayoutId,
					listView, false);
		}
		if (footerText == null) {
			footerText = (TextView) footerView
					.findViewById(footerTextId);
		}
		if (footerProgress == null) {
			footerProgress = (ProgressBar) footerView
					.findViewById(footerProgressBarId);
		}
		footerProgress.setVisibility(View.GONE);
		if (dayOffset > 0 && dayOffset > baseDay) {
			footerText.setText(getResString("agenda_next_day"));
		} else {
			footerText.setText(getResString("agenda_back"));
		}
		footerText
				.setOnClickListener(new LoadMoreClickListener(this));
		return footerView;
	}

	/**
	 * Finds the loading views lazily and shows them with loding_tips formatted with the title;
	 * synchronized with showResult.
	 */
	synchronized void showLoading() {
		if (loadingTipText == null) {
			loadingTipText = (TextView) findViewById(progressBarTipId);
		}
		if (loadingBar == null) {
			loadingBar = (ProgressBar) findViewById(progressBarId);
		}
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) findViewById(progressBarLayoutId);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		loadingTipText.setText(getFormattedStringByName(
				"loding_tips", title));
		loadingTipText.setSingleLine(false);
	}

	AsyncTask<Object, Integer, Object> createLoadTask() {
		return new AgendaLoadTask(this);
	}

	/**
	 * Hides the list if shown and adds a new header to the outside container. Without a subject
	 * nothing is added, and the container's visibility is left as it was.
	 */
	void showHeaderContainer() {
		if (listView != null) {
			if (listView.isShown()) {
				listView.setVisibility(View.GONE);
			}
		}

		View headerView = createHeaderView(headerContainer);
		if (headerView != null) {
			headerContainer.setVisibility(View.VISIBLE);
			headerContainer.addView(headerView);
		}
	
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initResIds calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityContext = this;
		inflater = LayoutInflater.from(activityContext);
		resourceHelper = ResourceProvider.getLookup(activityContext);
		initResIds();
		initTitleBar();

		// loadExtras may call finish(), but onCreate still continues to the report below.
		loadExtras();
		// 添加记录
		if (subject != null) {
			// With a subject, the view event carries its id and logType "2"; otherwise it carries
			// a note with the day count.
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("logDataId", subject.id + "");
			parms.put("logType", "2");
			ReportAgent.logEventRecord(activityContext, "v_yclb", parms);
		} else {
			ReportAgent.logEventRecordWithNote(activityContext, "v_yclb",
					"day=" + dayOffset);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter exists only after loadExtras found a subject; refreshing on resume redraws the
		// rows from the adapter's current data.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
