/*
 * Lets the user pick guests of one conference from a list and hands the checked ones back to the
 * calling activity. onCreate resolves view ids through ResourceIdLookup, wires the buttons and
 * builds the title bar. loadGuests then fills the list from GuestDao for the "conid" extra and
 * adds a category grid for jumping through it. The search button opens a popup whose query moves
 * the list selection to the first guest whose pinyin or name starts with the typed text. Both the
 * OK button and the back key go through onKeyDown, which returns the adapter's checked guests
 * under "guests" with RESULT_OK.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.GuestDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.CategoryGridAdapter;
import cn.ixlerix.android.hyt.view.adapter.GuestAdapter;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CheckGuestView extends ListActivity implements View.OnClickListener {
	/**
	 * Static, so it holds whichever instance ran onCreate last. It is set before loadGuests, which
	 * passes it to CategoryGridAdapter, and the empty-query toast also uses it.
	 */
	private static Activity activity;

	private ResourceIdLookup resourceHelper;
	private Context context;

	/**
	 * Filled by initIds from resource names, so initIds must run after the lookup exists and
	 * before any findViewById call or onClick comparison.
	 */
	private int okButtonId, noButtonId, toastLayoutId, searchButtonId,
			gridViewId, parentLayoutId, searchPopButtonId,
			searchPopLayoutId, queryKeyId;

	private LayoutInflater inflater;
	private TextView toastText;
	private Toast toast;

	private PopupWindow searchPopup;
	private EditText queryEdit;
	private ViewGroup rootLayout;
	private GuestDao guestStore;
	private long conferenceId;
	GuestAdapter guestAdapter;

	/**
	 * Built lazily on the first search click and reused afterwards, so queryEdit and searchPopup
	 * stay null until then. Needs inflater and rootLayout from onCreate; the inflated view takes
	 * rootLayout's layout params without being attached to it.
	 */
	private void createSearchPopup() {

		ViewFlipper viewFlipper = new ViewFlipper(this);

		View searchView = inflater.inflate(searchPopLayoutId,
				rootLayout, false);
		queryEdit = (EditText) searchView.findViewById(queryKeyId);
		Button sbtn = (Button) searchView.findViewById(searchPopButtonId);
		sbtn.setOnClickListener(this);

		viewFlipper.addView(searchView);
		searchPopup = new PopupWindow(viewFlipper, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The colour has a zero alpha byte, so the popup background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		searchPopup.setBackgroundDrawable(cd);
		// Focusable so the query field inside the popup can take keyboard input.
		searchPopup.setFocusable(true);
		searchPopup.update();
	}

	/**
	 * Used as the popup's y offset: the top of the visible window frame, one pixel higher when it
	 * is positive. A frame top of 50 gives 49; a top of 0 stays 0.
	 */
	private int getVisibleTop() {
		Rect rect = new Rect();
		rootLayout.getWindowVisibleDisplayFrame(rect);
		int y = rect.top;
		return y > 0 ? y - 1 : y;
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceHelper
				.getViewId("backBtn"));
		// The integer resource is passed straight to setVisibility, so it must hold one of the
		// View visibility constants.
		backBtn.setVisibility(getResources().getInteger(resourceHelper.getIntegerId(
				"hidden_backBtn")));
		backBtn.setOnClickListener(new CheckGuestCloseListener(this)); 
	}

	void initIds() {
		okButtonId = resourceHelper.getViewId("okBtn");
		noButtonId = resourceHelper.getViewId("noBtn");
		toastLayoutId = resourceHelper.getLayoutId("toast_view");
		searchButtonId = resourceHelper.getViewId("searchBtn");
		gridViewId = resourceHelper.getViewId("gridView");
		parentLayoutId = resourceHelper.getViewId("prentLayout");
		searchPopButtonId = resourceHelper.getViewId("searchpopBtn");
		searchPopLayoutId = resourceHelper.getLayoutId("search_pop_view");
		queryKeyId = resourceHelper.getViewId("queryKey");
	}
 
	/**
	 * The toast and its custom TextView are created once and then reused, so a new message
	 * replaces the text of the current toast instead of stacking a second one. toastText must
	 * already have been inflated by onCreate.
	 */
	void showToast(String msg, int length) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, length);
			toastText.setText(msg);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(toastText);
		} else {
			toast.setDuration(length);
			toastText.setText(msg);
		}
		toast.show();
	}

	void initTitleBar() {
		int bgColor = resourceHelper.getDrawableId("bg_top");
		int fontColor = resourceHelper.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout) findViewById(resourceHelper
				.getViewId("topInclude"));

		TextView titleView = (TextView) findViewById(resourceHelper
				.getViewId("top_title_Text"));
		titleView.setText(getResources().getString(resourceHelper.getStringId("guestChoose")));

		// The lookup returns -1 when a resource is missing, and the default styling is then kept.
		if (bgColor != -1) {
			titleLayout.setBackgroundResource(bgColor);
		}

		if (fontColor != -1) {
			titleView.setTextColor(getResources().getColor(fontColor));
		}

		int resId = resourceHelper.getDimenId("top_font_size");
		if (resId != -1) {
			float fontSize = getResources().getDimension(resId);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}

		initBackButton();
	}

	// 加载会议嘉宾
	public void loadGuests() {
		// Defaults to -1 when the extra is absent. Any negative id stops the activity by throwing;
		// zero and positive ids go on to the query.
		conferenceId = getIntent().getLongExtra("conid", -1);
		if (conferenceId < 0) {
			Logger.error("GuestListView", "参数传入错误，会议id需为大于0的整数。");
			throw new RuntimeException(getResources().getString(resourceHelper.getStringId("parseError")));
		}
		List<GuestBean> guests = guestStore.getGuestsByCid(conferenceId);
		guestAdapter = new GuestAdapter(guests, this);
		setListAdapter(guestAdapter);
		// 创建导航控件
		GridView indexList = (GridView) findViewById(gridViewId);
		// Uses the static activity, which onCreate sets before calling this method.
		CategoryGridAdapter indexAdapter = new CategoryGridAdapter(activity);
		indexList.setAdapter(indexAdapter);
		indexList.setOnItemClickListener(new CheckGuestItemClickListener(this,
				indexAdapter));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == okButtonId) {
			// OK reuses the back-key path so the checked guests are returned; the null event is
			// never read for KEYCODE_BACK.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		} else if (viewId == noButtonId) {
			// Finishes without setResult, so the caller gets the default cancelled result and no
			// guest list.
			finish();
		} else if (viewId == searchButtonId) {
			// Created only on the first click; every later click shows the same popup again.
			if (searchPopup == null) {
				createSearchPopup();
				searchPopup.dismiss();
			}
			searchPopup.showAtLocation(rootLayout, Gravity.TOP, 0,
					getVisibleTop());
		}
		else if (viewId == searchPopButtonId) {
			if(searchPopup.isShowing()){
				searchPopup.dismiss();
			}
			// An empty query only shows a hint toast and leaves the selection unchanged.
			String key = queryEdit.getText().toString();
			if (key == null || key.equals(""))
				ToastUtils.showBottomToast(activity,
						getResources().getString(resourceHelper.getStringId("contentNotNull")));
			else {
				List<GuestBean> guestsList = guestAdapter.getGuests();
				if (guestsList != null && guestsList.size() >= 1) {
					// index starts at 1 and rises for every entry, null ones included, so index -
					// 1 is the entry's list position. If the third guest is the first match, index
					// is 3 and the selection goes to position 2.
					int index = 1;
					// A query made only of letters is lower-cased and matched against pinyin, so
					// "Zh" finds pinyin "zhang". Any other query, such as one with Chinese
					// characters or digits, is matched against the name as typed.
					if (Pattern.compile("[a-zA-Z]+").matcher(key).matches()) {
						key = key.toLowerCase();
						for (GuestBean gb : guestsList) {
							if (gb != null && gb.pinyin.startsWith(key)) {
								getListView().setSelection(index - 1);
								return;
							}
							index++;
						}
					} else {
						for (GuestBean gb : guestsList) {
							if (gb != null && gb.name.startsWith(key)) {
								getListView().setSelection(index - 1);
								return;
							}
							index++;
						}
					}
					// 没有匹配项时记录搜索操作
					ReportAgent.logEventWithNote(context,
							"F_CheckGuestView_search", "搜索操作");
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题,放在setContentView之前才有效
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		resourceHelper = ResourceProvider
				.getResourceIdLookup(this);
		setContentView(resourceHelper.getLayoutId("check_guest_view"));
		initIds();
		LinearLayout okBtn = (LinearLayout) findViewById(okButtonId);
		okBtn.setOnClickListener(this);
		LinearLayout noBtn = (LinearLayout) findViewById(noButtonId);
		noBtn.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		// toast window
		toastText = (TextView) inflater.inflate(toastLayoutId, null);
		activity = this;
		// init searchPop
		View searchButton = findViewById(searchButtonId);
		searchButton.setOnClickListener(this);
		// Needed later by the search popup, both for inflation params and as the anchor for
		// showAtLocation.
		rootLayout = (ViewGroup) findViewById(parentLayoutId);
		// The store must exist before loadGuests reads from it.
		guestStore = new GuestDao(this);
		initTitleBar();
		loadGuests();
		ReportAgent.logEventRecordWithNote(context, "v_CheckGuestView",
				"");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The cast below needs the adapter to return an ArrayList at runtime, otherwise it
			// throws ClassCastException. Keys other than back fall through to the default
			// handling.
			List<GuestBean> data = guestAdapter.getCheckedGuests();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("guests", (ArrayList<GuestBean>) data);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		ReportAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}
}
