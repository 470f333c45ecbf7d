/*
 * Lists the user's schedule entries for one conference. Start-up matches the other saved-item
 * lists: initData hides the list, shows progress, reads "cid" and "from" and starts the load task
 * with a ScheduleDao ready, or reports a parse error. Tapping a row opens ScheduleInfo with the
 * agenda entry loaded from ScheduleDao by id. onResume restyles the tapped row's favorite button
 * from a pending collectStatus in shared preferences, but only while that row position still
 * exists in the list.
 */
package cn.ixlerix.android.hyt.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.AgendaAdapter;
import cn.ixlerix.android.hyt.view.adapter.AgendaViewHolder;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

import java.util.HashMap;

/**
 * 我的日程
 * 
 */
public class MyScheduleView extends ListActivity {
	Context context;
	ResourceIdLookup resourceLookup;
	AgendaAdapter adapter;
	private int selectedIconRes;
	private int unselectedIconRes;
	ListView listView;
	private LinearLayout progressBarLayout;
	private ProgressBar progressBar;
	private TextView progressBarTip;
	long confId;
	ScheduleDao scheduleDao;
	FavoritesDao favoritesDao;
	/**
	 * Created at construction time, before onCreate.
	 */
	Handler handler = new MyScheduleHandler(this);
	SharedPreferences prefs;
	int from;

	HashMap<Long, EventBean> eventCache = null;
	OnListItemPartClickListener partClickListener = new MyScheduleFavoriteListener(this);
	/**
	 * Position of the last tapped row, checked against the list size in onResume.
	 */
	private int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before initLayoutAndIds calls setContentView, as window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		resourceLookup = ResourceProvider.getInstance(context);
		prefs = context.getSharedPreferences("hyt",
				Context.MODE_PRIVATE);
		initLayoutAndIds();
		initData();
		// 记录打点
		ReportAgent.logEventRecordWithNote(context, "v_MYSCHEDULEVIEW", "");
	}

	void initLayoutAndIds() {
		setContentView(resourceLookup.getLayoutId("listview_no_title"));
		selectedIconRes = resourceLookup
				.getDrawableId("icon_ycxq_coll_selected");
		unselectedIconRes = resourceLookup
				.getDrawableId("icon_ycxq_coll_unselected");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listView = getListView();
		Drawable divider = getResources().getDrawable(
				resourceLookup.getDrawableId("dotted_line"));
		listView.setDivider(divider);
		listView.setVisibility(View.GONE);
		initProgressViews();
		showLoading();
		Bundle bundle = getIntent().getExtras();
		// Without extras, neither scheduleDao nor a load task is created, and the error text
		// replaces the progress tip.
		if (bundle == null) {
			ToastUtils.showBottomText(context, getResources().getString(
					resourceLookup.getStringId("parseError")));
			finishLoading(false, getResources().getString(
					resourceLookup.getStringId("parseError")));
		} else {

			confId = bundle.getLong("cid");
			from = bundle.getInt("from");
			if (from == 1) {

				TextView titleView = (TextView) findViewById(resourceLookup
						.getViewId("top_title_Text"));
				// The int overload of setText loads the string resource with that id.
				titleView.setText(resourceLookup
						.getStringId("title_myCollection"));
				titleView.setVisibility(View.VISIBLE);
				int top_bg = resourceLookup.getDrawableId("bg_top");
				int title_font_color = resourceLookup
						.getColorId("top_font_color");
				if (top_bg != -1) {
					titleView.setBackgroundResource(top_bg);
				}
				if (title_font_color != -1) {
					titleView.setTextColor(getResources().getColor(
							title_font_color));
				}
				// Overrides the cid extra read above with the session's conference id.
				confId = SessionData.getInstance(context).getConfId();
				initBackButton();
			}
			scheduleDao = new ScheduleDao(context);
			createLoadTask().execute(26);
		}
	}

	/**
	 * 初始化进度条
	 */
	private void initProgressViews() {
		int layoutId = resourceLookup.getViewId("progressBarLayout");
		progressBarLayout = (LinearLayout) findViewById(layoutId);
		progressBar = (ProgressBar) findViewById(resourceLookup
				.getViewId("progressBar"));
		progressBarTip = (TextView) findViewById(resourceLookup
				.getViewId("progressBarTip"));
	}

	/**
	 * 初始化返回按钮
	 */
	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceLookup
				.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(
				resourceLookup.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new MyScheduleBackListener(this));
	}

	/**
	 * 点击列表项打开日程详情
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		this.selectedPosition = position;
		AgendaBean bean = (AgendaBean) l.getItemAtPosition(position);
		// A null item shows a no-data toast and opens nothing, though selectedPosition was already
		// updated.
		if (bean == null) {
			ToastUtils.showBottomText(context, getResources().getString(
					resourceLookup.getStringId("noDataTwo")));
		} else {
			Intent intent = new Intent();
			// Lazily created for taps that occur when initData skipped the DAO because the intent
			// had no extras.
			if (scheduleDao == null) {
				scheduleDao = new ScheduleDao(context);
			}
			// The detail screen receives the entry fetched by id from ScheduleDao, not the list
			// item itself.
			intent.putExtra("AgendaBean", scheduleDao.getAgenda(bean.id));
			intent.putExtra("backCode", 1);
			intent.putExtra("cid", confId);
			intent.setClass(this, ScheduleInfo.class);
			startActivity(intent);
		}

	}

	/**
	 * 显示收藏结果反馈; a change that took effect also restyles the button.
	 * 
	 * @param action
	 *            1--取消收藏 2--收藏
	 */
	void updateFavoriteButton(int action, boolean isSuccess, Button deleteBtn) {
		// Any action other than 1 counts as collecting: action 2 with success picks
		// "collectSuccess", and action 1 with failure picks "cancleFail".
		String tip = action == 1 ? (isSuccess ? "cancleSuccess" : "cancleFail") : (isSuccess ? "collectSuccess" : "collectFail");
		ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId(tip)));
		// The button changes only on success; a null button still gets the toast.
		if (isSuccess && deleteBtn != null) {
			deleteBtn.setBackgroundResource(action == 1 ? unselectedIconRes : selectedIconRes);
		}
	}

	/**
	 * 设置加载结束后的界面状态：成功时隐藏进度区域，失败时显示提示信息
	 */
	synchronized void finishLoading(boolean isSuccess, String loadTip) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// Failure keeps the progress layout visible with loadTip as its message.
		if (!isSuccess) {
			progressBarTip.setText(loadTip);
		} else if (progressBarLayout != null) {
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	AsyncTask<Object, Integer, Object> createLoadTask() {
		return new MyScheduleLoadTask(this);
	}

	/**
	 * 加载进度条
	 */
	synchronized void showLoading() {
		if (progressBarTip != null) {
			progressBarTip.setText(getResources().getString(
					resourceLookup.getStringId("progressTip")));
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressBarLayout != null) {
			progressBarLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReportAgent.onPause(context);
	}

	/**
	 * 每次视图获得焦点之后，改变收藏按钮状态
	 */
	@Override
	protected void onResume() {
		// prefs is normally set in onCreate; this opens it again only if it is still null.
		if (prefs == null)
			prefs = context.getSharedPreferences("hyt",
					Context.MODE_PRIVATE);

		int collectstatus = prefs.getInt("collectStatus", -1);

		// If the list is missing or the stored position is past its end, the key is left in place
		// for a later resume.
		if (collectstatus != -1 && listView != null
				&& selectedPosition < listView.getCount()) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("collectStatus");
			// Removing the key makes each status apply only once.
			editor.commit();

			// The index is relative to the first visible row: position 9 with first visible 6
			// gives child 3. Off-screen rows give null and are skipped.
			View v = this.listView.getChildAt(selectedPosition
					- this.listView.getFirstVisiblePosition());
			if (v != null && v.getTag() != null
					&& v.getTag() instanceof AgendaViewHolder) {

				AgendaViewHolder vh = (AgendaViewHolder) v.getTag();

				// 1 shows the unselected icon and 2 the selected one; other values leave the
				// button unchanged.
				if (collectstatus == 1) {

					vh.deleteButton.setBackgroundResource(unselectedIconRes);
				} else if (collectstatus == 2) {

					vh.deleteButton.setBackgroundResource(selectedIconRes);
				}
			}
		}
		super.onResume();
		ReportAgent.onResume(context);

	}
}
