/*
 * Builds a tab screen with one tab per weibo account row stored for the current conference id, and
 * each tab runs a WeiboWallActivity for that row's type. onCreate reads the nickname, conference
 * id and extra text from the "object" extra and falls back to the session's conference id. Only
 * with a positive id does it call initResources and then setupTabs; this order is needed because
 * setupTabs finds views in the layout that initResources sets. The same Object array is passed
 * into every tab's intent. Tab changes and the refresh and send buttons are handled by
 * WeiboTabChangeListener and WeiboTabClickListener, which both get this activity and its tab host.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.List;

/**
 * One tab per row from getWeibosByConId for confId, each tab hosting a WeiboWallActivity for that
 * row's type.
 */
public class WeiboMainWallAct extends TabActivity {
	/**
	 * Row count from setupTabs; setTabBackground reads it to choose a background.
	 */
	int tabCount;
	private Context context;
	private String nickname = "";
	private long confId = 0;
	private String extraText;
	private Activity activity;
	private ResourceIdLookup resourceHelper;
	private int tabTextLayout;
	private int firstTabBackground;
	private int secondTabBackground;
	private LayoutInflater inflater;
	private ImageView refreshButton;
	private ImageView sendButton;
	/**
	 * Shared array sent as the "object" extra of every tab intent. onCreate fills slots 0, 1 and
	 * 3, which are the slots WeiboWallActivity reads back.
	 */
	Object[] intentArgs = new Object[4];

	/**
	 * Inflates a tab label of fixed width that shows the type's display name, and tags the label
	 * with the type so a listener can recover it.
	 */
	private View createTabIndicator(int type, int width, int padding) {
		String name = getWeiboTypeName(type);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = (TextView) inflater.inflate(tabTextLayout, null);
		textView.setLayoutParams(lp);
		textView.setTag(type);
		textView.setText(name);
		return textView;
	}

	int refreshButtonId, sendButtonId;

	// The tab bar background depends on the number of tabs and the selected tab
	final void setTabBackground(TabHost tabhost, int currentTab) {
		TabWidget widget = tabhost.getTabWidget();
		// Only two- and three-tab bars get a background. Any other count, or a tab index outside
		// the range, leaves the current background as it is.
		if(tabCount == 2 ){
			if (currentTab == 0) {
				widget.setBackgroundResource(firstTabBackground);
			} else if (currentTab == 1) {
				widget.setBackgroundResource(secondTabBackground);
			}
		} else if(tabCount == 3 ){
			if (currentTab == 0) {
				widget.setBackgroundResource(resourceHelper.getDrawableId("bg_weibotab_03"));
			} else if (currentTab == 1) {
				widget.setBackgroundResource(resourceHelper.getDrawableId("bg_weibotab_04"));
			} else if (currentTab == 2) {
				widget.setBackgroundResource(resourceHelper.getDrawableId("bg_weibotab_05"));
			}
		}
	}
	
	/**
	 * Each tab intent carries the shared args, the weibo type and from=2. WeiboWallActivity hides
	 * its own title bar when from is above 1.
	 */
	Intent createWallIntent(int type){
		Intent intent = new Intent();
		intent.putExtra("object", intentArgs);
		intent.putExtra("weiboType", type);
		intent.putExtra("from", 2);
		intent.setClass(this, WeiboWallActivity.class);
		return intent;
	}
	
	/**
	 * Resolves the resource ids by name and sets the content view; this must run before setupTabs,
	 * which looks up views in this layout.
	 */
	void initResources() {
		firstTabBackground  = resourceHelper.getDrawableId("bg_weibotab_01");
		secondTabBackground = resourceHelper.getDrawableId("bg_weibotab_02");
		tabTextLayout = resourceHelper.getLayoutId("weibo_wall_main_textview");
		refreshButtonId = resourceHelper.getViewId("btn_refresh");
		sendButtonId = resourceHelper.getViewId("btn_send");
		setContentView(resourceHelper.getLayoutId("weibo_wall_main"));
	}


	/**
	 * Measures with UNSPECIFIED specs, so the result is the view's natural content width rather
	 * than a laid-out width, which onCreate cannot yet know.
	 */
	int measureViewWidth(int viewId) {
		int widthLength;
		View view = findViewById(viewId);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		widthLength = view.getMeasuredWidth(); // 得到它的宽度
		Logger.info("WeiboMainWallAct", "width=" + widthLength);

		return widthLength;

	}

	void setupTabs() {
		WeiboOfficDao dao = new WeiboOfficDao(context);
		List<WeiboOfficBean> weibos = dao
				.getWeibosByConId(confId);

		TabHost tabHost = getTabHost();
		// With no rows, no tabs are added, but the listeners below are still attached.
		if (weibos != null && weibos.size() > 0) {
			tabCount = weibos.size();
			setTabBackground(tabHost, 0);
			Logger.error("WeiboMainWallAct", "weibo type size=" + tabCount);
			int width = getWindowManager().getDefaultDisplay().getWidth();

			// The tab bar gets the screen width minus both buttons. For example, 480 - 60 - 60 =
			// 360 pixels, and with three tabs each indicator is 360 / 3 = 120 pixels wide; integer
			// division drops any remainder.
			int tabWidth = width -  measureViewWidth(refreshButtonId) - measureViewWidth(sendButtonId) ;
			TabWidget layout = tabHost.getTabWidget();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.addRule(RelativeLayout.LEFT_OF, refreshButtonId);
			lp.addRule(RelativeLayout.RIGHT_OF, sendButtonId);
			layout.setLayoutParams(lp);
			
			int itemWidth = tabWidth / tabCount;
			for (int i = 0; i < tabCount; i++) {
				WeiboOfficBean weibo = weibos.get(i);
				int type = weibo.type;
				Logger.debug("WeiboMainWallAct", weibo.toString());

				Intent createWallIntent = createWallIntent(type);
				View createTabIndicator = createTabIndicator(type, itemWidth, 0);
				// The tab tag is the type as a string, so two rows of the same type get the same
				// tag.
				tabHost.addTab(tabHost.newTabSpec("" + type).setIndicator(createTabIndicator)
						.setContent(createWallIntent));
			}
		}
		tabHost.setOnTabChangedListener(new WeiboTabChangeListener(this, tabHost));
		View.OnClickListener clickListener = new WeiboTabClickListener(this, tabHost);
		refreshButton = (ImageView) findViewById(refreshButtonId);
		refreshButton.setOnClickListener(clickListener);
		sendButton = (ImageView) findViewById(sendButtonId);
		sendButton.setOnClickListener(clickListener);
	}

	/**
	 * Maps types 1, 2 and 3 to localized names; any other type gives an empty string and so a
	 * blank tab label.
	 */
	String getWeiboTypeName(int weiboType) {
		String result = "";
		if (weiboType == 1) {
			result = getResources().getString(resourceHelper.getStringId("weibo_sina"));
		} else if (weiboType == 2) {
			result = getResources().getString(resourceHelper.getStringId("weibo_tecent"));
		} else if (weiboType == 3) {
			result = getResources().getString(resourceHelper.getStringId("weibo_wangyi"));
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		resourceHelper = ResourceProvider.getLookup(context);
		activity = ActivityUtils.getRootActivity(this);

		inflater = LayoutInflater.from(this);

		// The "object" extra must be an Object array with a String at 0, a Long at 1 and a String
		// at 3. A null at index 1 would throw when it is unboxed.
		Bundle args = getIntent().getExtras();
		if (args != null) {
			Object[] arrays = (Object[]) args.getSerializable("object");
			nickname = (String) arrays[0];
			confId = (Long) arrays[1];
			extraText = (String) arrays[3];
		}
		if (confId <= 0) {
			SessionData data = SessionData.getInstance(activity);
			confId = data.getConfId();
		}
		// Without a positive conference id, only a toast is shown: no layout is set and no tabs
		// are built.
		if (confId <= 0) {
			ToastUtils.showBottomToast(context, getString(resourceHelper.getStringId("error_param")));
		} else {

			intentArgs[0] = nickname;
			intentArgs[1] = confId;
			intentArgs[3] = extraText;
			initResources();
			setupTabs();
		}
	}

}
