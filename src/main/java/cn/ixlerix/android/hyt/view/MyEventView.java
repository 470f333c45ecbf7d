/*
 * Lists the user's saved events for one conference, lets the user open one, and reflects favorite
 * changes. initData hides the list, shows the progress area, reads "cid" and "from" from the
 * intent and starts the load task, or shows a parse-error message when no extras exist. When from
 * is 1, it adds a styled title and back button and swaps in the session's conference id. A tapped
 * row is resolved through EventDao, falling back to eventCache, and opened in OnsiteEventInfo.
 * onResume either applies a pending collectStatus to the tapped row's button or reloads the list.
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

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.EventDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.AgendaViewHolder;
import cn.ixlerix.android.hyt.view.adapter.ScheduleAdapter;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

import java.util.HashMap;

/**
 * 我的活动类
 * 
 */
public class MyEventView extends ListActivity {
	Context context;
	ResourceIdLookup resourceLookup;
	ScheduleAdapter adapter;
	/**
	 * Drawable ids for the favorite button's two states, resolved once in initLayoutAndIds.
	 */
	private int selectedIconRes;
	private int unselectedIconRes;

	ListView listView;

	private LinearLayout progressBarLayout;
	private ProgressBar progressBar;
	private TextView progressBarTip;

	long confId;

	int from;

	/**
	 * Created in initData when extras exist, or lazily on the first item click.
	 */
	EventDao eventDao;

	Handler handler = new MyEventHandler(this);

	SharedPreferences prefs;

	/**
	 * Null here; onListItemClick reads it only when it is non-empty and the DAO returned nothing.
	 */
	HashMap<Long, EventBean> eventCache = null;

	OnListItemPartClickListener partClickListener = new MyEventFavoriteListener(this);

	/**
	 * Row position of the last tap, kept for onResume.
	 */
	private int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initLayoutAndIds calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		resourceLookup = ResourceProvider.getInstance(context);
		prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);

		initLayoutAndIds();

		initData();

		// 记录打点
		ReportAgent.logEventRecordWithNote(context, "v_MYEVENTVIEW", "");
	}

	/**
	 * 加载布局及初始化资源Id
	 */
	void initLayoutAndIds() {
		setContentView(resourceLookup.getLayoutId("listview_no_title"));

		selectedIconRes = resourceLookup.getDrawableId("icon_ycxq_coll_selected");
		unselectedIconRes = resourceLookup.getDrawableId("icon_ycxq_coll_unselected");
	}

	/**
	 * 初始化活动收藏列表专有数据
	 */
	private void initData() {
		listView = getListView();
		Drawable divider = getResources().getDrawable(resourceLookup.getDrawableId("dotted_line"));
		listView.setDivider(divider);
		listView.setVisibility(View.GONE);

		initProgressViews();
		showLoading();
		Bundle bundle = getIntent().getExtras();
		// Without extras no load starts here, and the error text replaces the progress tip.
		if (bundle == null) {
			ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("parseError")));
			finishLoading(false, getResources().getString(resourceLookup.getStringId("parseError")));
		} else {

			confId = bundle.getLong("cid");

			from = bundle.getInt("from");

			if (from == 1) {

				TextView titleView = (TextView) findViewById(resourceLookup.getViewId("top_title_Text"));
				titleView.setText(resourceLookup.getStringId("title_myCollection"));
				titleView.setVisibility(View.VISIBLE);

				int top_bg = resourceLookup.getDrawableId("bg_top");
				int title_font_color = resourceLookup.getColorId("top_font_color");

				if (top_bg != -1) {
					titleView.setBackgroundResource(top_bg);
				}
				if (title_font_color != -1) {
					titleView.setTextColor(getResources().getColor(title_font_color));
				}

				// Replaces the cid extra read above with the session's conference id.
				confId = SessionData.getInstance(context).getConfId();
				initBackButton();
			}

			eventDao = new EventDao(context);
			createLoadTask().execute(26);
		}
	}

	/**
	 * 初始化进度相关的视图
	 */
	private void initProgressViews() {
		int layoutId = resourceLookup.getViewId("progressBarLayout");
		progressBarLayout = (LinearLayout) findViewById(layoutId);
		progressBar = (ProgressBar) findViewById(resourceLookup.getViewId("progressBar"));

		progressBarTip = (TextView) findViewById(resourceLookup.getViewId("progressBarTip"));
	}

	/**
	 * 初始化后退按钮实现
	 */
	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceLookup.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceLookup.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new MyEventBackListener(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Stored before the null check, so a tap that yields no item is still remembered.
		this.selectedPosition = position;
		EventBean bean = (EventBean) l.getItemAtPosition(position);

		if (bean == null) {
			ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("collectFail")));
		} else {

			Intent intent = new Intent();
			// Covers taps that arrive when initData never created the DAO, as when the intent had
			// no extras.
			if (eventDao == null) {
				eventDao = new EventDao(context);
			}

			// Looks the event up by the row's id, so the detail screen gets the stored record
			// rather than the list item.
			EventBean eb = eventDao.getEvent(bean.id);
			Logger.debug("---MyEventView------EventBean--", "---onListItemClick---" + eb);

			// 记录数据库意外情况,降级处理
			if (eb == null && eventCache != null && eventCache.size() > 0) {
				eb = eventCache.get(bean.id);
			}

			// A miss in both the DAO and the cache shows a no-data toast and opens nothing.
			if (eb == null) {
				ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("noDataTwo")));
			} else {
				intent.putExtra("EventBean", eb);
			
				intent.putExtra("cid", confId);

				intent.putExtra("backCode", 1);// 处理后退标识
				intent.setClass(this, OnsiteEventInfo.class);
				startActivity(intent);

				ReportAgent.logEventWithType(context, "v_hdxq", 16, eb.id, "活动详情");

			}
		}

	}

	/**
	 * 显示收藏活动结果反馈
	 * 
	 * @param action
	 *            1--取消收藏 2--收藏
	 * @param isSuccess
	 *            是否成功
	 */
	void updateFavoriteButton(int action, boolean isSuccess, Button deleteBtn) {

		// Any action other than 1 or 2 shows nothing and changes no button; a null button still
		// gets the toast.
		if (action == 1) {

			if (isSuccess) {

				ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("cancleSuccess")));
				if (deleteBtn != null) {
					deleteBtn.setBackgroundResource(unselectedIconRes);
				}
			} else {
				ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("cancleFail")));
			}

		} else if (action == 2) {

			if (isSuccess) {
				ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("collectSuccess")));
				if (deleteBtn != null) {
					deleteBtn.setBackgroundResource(selectedIconRes);
				}

			} else {
				ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("collectFail")));
			}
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

	/**
	 * 创建一个数据加载任务实例
	 * @return 异步加载任务ASyntask
	 */
	AsyncTask<Object, Integer, Object> createLoadTask() {
		return new MyEventLoadTask(this);
	}

	/**
	 * 显示加载进度
	 */
	synchronized void showLoading() {
		if (progressBarTip != null) {
			progressBarTip.setText(getResources().getString(resourceLookup.getStringId("progressTip")));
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

	@Override
	protected void onResume() {
		// A missing key yields -1, which means no favorite change is pending.
		int collectstatus = prefs.getInt("collectStatus", -1);

		if (collectstatus != -1) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("collectStatus");
			// Removing the key makes each status apply only once.
			editor.commit();

			// The index is relative to the first visible row: selectedPosition 7 with first
			// visible 5 gives child 2. An off-screen row gives null and is skipped.
			View v = this.getListView().getChildAt(selectedPosition - this.getListView().getFirstVisiblePosition());
			if (v != null && v.getTag() instanceof AgendaViewHolder) {

				AgendaViewHolder vh = (AgendaViewHolder) v.getTag();
				
				if (vh != null && collectstatus == 1) {
					
					vh.deleteButton.setBackgroundResource(unselectedIconRes);
				}else if(vh!= null && collectstatus==2){
				  
					vh.deleteButton.setBackgroundResource(selectedIconRes);
				}
			}
		}else{
			// With nothing pending, the list is reloaded on every resume, including the first one
			// right after the load started in initData.
			createLoadTask().execute(26);
		}
		super.onResume();
		ReportAgent.onResume(context);
	}

}
