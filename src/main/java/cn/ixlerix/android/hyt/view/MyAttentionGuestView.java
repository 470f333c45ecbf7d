/*
 * Lists the guests the user follows within one conference. initData hides the list, shows the
 * progress area, reads "cid" and "from" from the intent and starts the load task; when no extras
 * exist, it shows a parse-error message instead. When from is 1, the screen also shows a styled
 * title and back button and takes the conference id from the session instead of the intent.
 * Tapping a guest records its position and opens the guest detail screen. onResume later applies
 * any collectStatus value left in shared preferences to that row's favorite button and deletes the
 * key.
 */
package cn.ixlerix.android.hyt.view;

import android.app.ListActivity;
import android.content.Context;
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

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.MyGuestAdapter;
import cn.ixlerix.android.hyt.view.adapter.MyGuestViewHolder;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

public class MyAttentionGuestView extends ListActivity {
	Context context;
	ResourceIdLookup resourceLookup, resHelper;
	MyGuestAdapter adapter;

	int from;

	int favoriteSelectedRes;
	int favoriteUnselectedRes;

	ListView listView;

	private LinearLayout progressBarLayout;
	private ProgressBar progressBar;
	private TextView progressBarTip;

	long confId;

	FavoritesDao favoritesDao;

	ImageLoader imageLoader;

	/**
	 * Created at construction time, before onCreate.
	 */
	Handler handler = new MyAttentionGuestHandler(this);

	SharedPreferences prefs;

	OnListItemPartClickListener partClickListener = new MyAttentionGuestFavoriteListener(this);

	/**
	 * Position of the last tapped row; onResume uses it to find the row whose button to restyle.
	 */
	private int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		resourceLookup = resHelper = ResourceProvider.getInstance(context);
		// The same "hyt" preferences file carries the collectStatus flag read in onResume.
		prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);

		initLayoutAndIds();
		initData();

		// 记录打点
		ReportAgent.logEventRecordWithNote(context, "v_MYATTENTIONGUESTVIEW", "");
	}

	void initLayoutAndIds() {
		setContentView(resourceLookup.getLayoutId("listview_no_title"));

		favoriteSelectedRes = resourceLookup.getDrawableId("icon_ycxq_coll_selected");
		favoriteUnselectedRes = resourceLookup.getDrawableId("icon_ycxq_coll_unselected");
	}

	private void initData() {
		listView = getListView();
		Drawable divider = getResources().getDrawable(resourceLookup.getDrawableId("dotted_line"));
		listView.setDivider(divider);
		listView.setVisibility(View.GONE);

		initProgressViews();
		showLoading();
		Bundle bundle = getIntent().getExtras();
		// Without extras nothing loads: the toast and the progress tip both show the parse-error
		// text, and the list stays hidden.
		if (bundle == null) {
			ToastUtils.showBottomText(context, getResources().getString(resourceLookup.getStringId("parseError")));
			finishLoading(false, getResources().getString(resourceLookup.getStringId("parseError")));
		} else {
			confId = bundle.getLong("cid");
			from = bundle.getInt("from");

			if (from == 1) {

				TextView titleView = (TextView) findViewById(resourceLookup.getViewId("top_title_Text"));
				// The int overload of setText loads the string resource with that id.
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

				// Overrides the cid extra read above with the session's conference id.
				confId = SessionData.getInstance(context).getConfId();
				initBackButton();
			}

			imageLoader = ImageLoader.getInstance(context);
			// Initialised only on the path that goes on to start the load task.
			imageLoader.init(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);

			createLoadTask().execute(26);
		}
	}

	private void initProgressViews() {
		int layoutId = resourceLookup.getViewId("progressBarLayout");
		progressBarLayout = (LinearLayout) findViewById(layoutId);
		progressBar = (ProgressBar) findViewById(resourceLookup.getViewId("progressBar"));

		progressBarTip = (TextView) findViewById(resourceLookup.getViewId("progressBarTip"));
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceLookup.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceLookup.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new MyAttentionGuestBackListener(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// A null item skips navigation and leaves selectedPosition unchanged.
		GuestBean bean = (GuestBean) l.getItemAtPosition(position);
		if (bean != null) {
			selectedPosition = position;
			
			IntentOpener op = new IntentOpener(context);
			int backCode = 1;
			op.openGuestInfo(bean, backCode);
		} 
	}

	/**
	 * 设置加载结束后的界面状态：成功时隐藏进度区域，失败时显示提示信息
	 */
	synchronized void finishLoading(boolean hiddenPB, String loadTip) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		// Only the spinner and the progress area change here; the list's visibility is left as it
		// is.
		if (!hiddenPB) {
			progressBarTip.setText(loadTip);
		} else if (progressBarLayout != null) {
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	AsyncTask<Object, Integer, Object> createLoadTask() {
		return new MyAttentionGuestLoadTask(this);
	}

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
			// Removing the key makes each stored status apply to a single resume.
			editor.commit();

			// The child index is relative to the first visible row: with selectedPosition 12 and
			// first visible 10 it is child 2. A row scrolled off screen yields null and is
			// skipped.
			View v = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
			if (v != null && v.getTag() instanceof MyGuestViewHolder) {

				MyGuestViewHolder vh = (MyGuestViewHolder) v.getTag();
				
				// 1 shows the unselected icon and 2 the selected one; any other value changes
				// nothing.
				if (vh != null && collectstatus == 1) {
					
					vh.delBtn.setBackgroundResource(favoriteUnselectedRes);
				}else if(vh!= null && collectstatus==2){
				  
					vh.delBtn.setBackgroundResource(favoriteSelectedRes);
				}
			}
		}

		super.onResume();
		ReportAgent.onResume(context);
	}
}
