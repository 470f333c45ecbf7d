/*
 * Runs a chat with one other user, whose name, id and avatar arrive as extras. onCreate sets the
 * layout, creates the ApiClient and the DAO, then builds the title bar with a user-info button and
 * the input bar with a send listener. initData then builds a ChatAdapter that knows both users and
 * starts the load task. Messages sent from this screen are buffered in messages so flushMessages
 * can take them out again. The polling, paused and lock fields coordinate with whatever waits on
 * lock: onPause marks the screen paused and resets the last ids, onResume clears the pause, and
 * onDestroy stops polling, each notifying lock.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AppointmentChatBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.AppointmentChatDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.ChatAdapter;

import com.dalroro.android.common.ListLoader;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppointmentChat extends Activity {
	PullToRefreshListView listView;
	ChatAdapter adapter;
	Context context;
	SharedPreferences prefs;

	ApiClient apiClient;

	AppointmentChatDao chatService;
	long userId;
	private String userAvatar;
	private String userName;
	private ResourceIdLookup resourceHelper;
	ListLoader loader;
	private TextView titleView;
	List<AppointmentChatBean> messages;

	final String tag = "AppointmentChat";
	/**
	 * Each load task is started with requestCode + 109999, that is 1002 + 109999 = 111001.
	 */
	private final int requestCode = 1002;

	private void initTitleBar() {
		int bgId = resourceHelper.getDrawableId("bg_top");
		int colorId = resourceHelper.getColorId("top_font_color");
		int titleViewId = resourceHelper.getViewId("top_title_Text");

		View titleLayout = findViewById(resourceHelper.getViewId("titleInclude"));
		if (bgId != -1) {
			titleLayout.setBackgroundResource(bgId);
		}
		titleView = (TextView) titleLayout.findViewById(titleViewId);
		if (colorId != -1) {
			titleView.setTextColor(getResources().getColor(colorId));
		}
		String titleText = getResources().getString(resourceHelper.getStringId("title_meeting_Room_L1"));
		titleView.setText(titleText);
		Button backBtn = (Button) titleLayout.findViewById(resourceHelper.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceHelper.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new AppointmentChatCloseListener(this));

		// The title bar's refresh button is turned into a user-info button: aligned right and
		// centered, with a 3 pixel right margin and its own background.
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.rightMargin = 3;
		Button refreshBtn = (Button) titleLayout.findViewById(resourceHelper.getViewId("btn_refresh"));
		refreshBtn.setLayoutParams( params);
		refreshBtn.setBackgroundResource( resourceHelper.getDrawableId("btn_index"));
		// The int overload of setText loads the text of this string resource id.
		refreshBtn.setText( resourceHelper.getStringId("btn_person_infor_name"));
		
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new AppointmentChatUserInfoListener(this));
	}

	private void initInputBar() {
		View inputBar = findViewById(resourceHelper.getViewId("bottomInclde"));
		EditText inputEdit = (EditText) inputBar.findViewById(resourceHelper.getViewId("inputEdit"));
		inputEdit.setOnTouchListener(new AppointmentChatTouchListener(this));
		Button sendBtn = (Button) inputBar.findViewById(resourceHelper.getViewId("sendBtn"));
		sendBtn.setOnClickListener(new AppointmentChatSendListener( this, inputEdit) );
	}

	private void initData() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// Without extras the screen finishes, and the list, adapter and loader are never created.
		if (extras == null) {
			ToastUtils.showBottomToast( context, getString(resourceHelper.getStringId("params_error")) );
			finish();
		} else {
			loader = new ListLoader( this, new AppointmentChatNoOpListener(this) );
			loader.load();
			userName = extras.getString("from_user_name");
			userId = extras.getLong("from_user_id");
			userAvatar = extras.getString("from_user_avator");
			titleView.setText(userName);

			prefs = context.getSharedPreferences("hyt", 0);
			String tempStr = "";
			// The current user's id is parsed from the "sid" preference and passed to the adapter
			// with both avatars.
			long uId = StringUtils.toLong(prefs.getString("sid", ""));
			tempStr = SessionData.getInstance( context).getUserAvatar();
			Logger.verbose("AppointmentChat", "当前用户头像" + tempStr);
			adapter = new ChatAdapter(this, uId, tempStr, userAvatar, userId);

			listView = (PullToRefreshListView) findViewById(android.R.id.list);
			listView.setAdapter( adapter );
			// With TRANSCRIPT_MODE_NORMAL the list scrolls to new items only if it was already
			// showing the last row.
			listView.setTranscriptMode( AbsListView.TRANSCRIPT_MODE_NORMAL );
			listView.setDividerHeight(10);
			listView.setDivider(null);
			// 设置listview的selector为透明
			listView.setSelector( android.R.color.transparent);
			listView.setOnRefreshListener( new AppointmentChatRefreshListener( this));
			
			createLoadTask().execute(requestCode + 109999);
		}
	}

	/**
	 * Takes the locally shown copies of sent messages out of the adapter and empties the buffer:
	 * the poll page that follows brings the server's copies, so each message shows once.
	 */
	final void flushMessages() {
		// Each buffered message is removed from the adapter's items by equality.
		Iterator<AppointmentChatBean> iter = messages.iterator();
		while (iter.hasNext()) {
			AppointmentChatBean singleBean = iter.next();
			adapter.getItems().remove(singleBean);
		}
		messages.clear();
	}

	protected AsyncTask<Object, Integer, Object> createLoadTask() {
		return new AppointmentChatSendTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resourceHelper = ResourceProvider.getResourceIdLookup(context);
		int layoutId = resourceHelper.getLayoutId("appointment_chat_listview");
		setContentView(layoutId);

		this.context = this;
		apiClient = new ApiClient(this.context);
		chatService = new AppointmentChatDao(context);
		// Makes the first onResume call loader.load and start another load task, after which the
		// flag is cleared.
		pendingLoad = true;
		messages = new ArrayList<AppointmentChatBean>();

		initTitleBar();
		initInputBar();
		initData();
		ReportAgent.logEventRecordWithNote(context, "v_destine", "");
	}

	@Override
	protected void onDestroy() {
		// polling is cleared before waking anything blocked on lock, so woken waiters see that
		// polling has stopped.
		polling = false;
		synchronized (lock) {
			lock.notifyAll();
		}
		super.onDestroy();
	}

	/**
	 * Monitor shared by the lifecycle methods; they wake anything waiting on it with notifyAll.
	 */
	Object lock = new Object();

	// 防止鸵鸟状态，增加离开页面标示
	long lastPollId = 0;
	long lastSyncId = 0;
	int pageIndex = 1;
	boolean active = true;
	private boolean pendingLoad = false;
	boolean paused = false;
	boolean polling = false;

	protected void onPause() {
		// Both ids are reset to 0 whenever the screen is paused.
		lastPollId = 0;
		lastSyncId = 0;
		paused = true;
		super.onPause();
		ReportAgent.onPause(this);
	}

	protected void onResume() {
		if (apiClient == null) {
			apiClient = new ApiClient(this.context);
		}

		if (chatService == null) {
			chatService = new AppointmentChatDao(context);
		}
		// Each resume passes the current "sid" and avatar to the adapter again, so its idea of the
		// current user is always current.
		long sid = StringUtils.toLong(prefs.getString("sid", ""));
		String avatar = SessionData.getInstance( context).getUserAvatar();
		adapter.setRightAvatarUrl(avatar);
		adapter.setCurrentUserId( sid );

		if (pendingLoad) {
			loader.load();
			pendingLoad = false;
			createLoadTask().execute( requestCode + 109999);
		}

		// paused is cleared before notifying, so woken waiters see the screen as active.
		paused = false;
		synchronized (lock) {
			lock.notifyAll();
		}
		super.onResume();

		ReportAgent.onResume(this);
	}

	boolean destroyed = false;
	/**
	 * Holds 20; it is not used in this class itself.
	 */
	int pageSize = 20;

	/**
	 * Runnable built with this activity, kept so it can be reused.
	 */
	Runnable refreshTask = new AppointmentChatPollTask( this );

	/**
	 * Handler built with this activity; its messages are handled by AppointmentChatHandler.
	 */
	Handler handler = new AppointmentChatHandler(this);

}
