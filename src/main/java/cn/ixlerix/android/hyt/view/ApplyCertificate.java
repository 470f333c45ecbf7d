/*
 * Lists the registration certificates for the confId passed in the "confid" extra. onCreate sets
 * the layout and resolves the view ids, styles the title, then calls initData. If a cache file
 * holds rows, initData shows them at once with a temporary loading header; otherwise it shows the
 * progress panel. In both cases it then starts a fresh load task. hideProgress ends a load by
 * hiding the panel or showing an error, and it removes that header. onResume starts another load
 * when state is 1 or an adapter exists, and helper classes built with this activity reach its
 * package-private fields.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.RegistrationCertificate;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.RegistrationCertificateAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

/**
 * 报名凭证
 */
public class ApplyCertificate extends BaseActivity {

	private ResourceIdLookup resourceHelper;
	Context context;
	Activity hostActivity;
	
	ListView listView;
	RegistrationCertificateAdapter adapter;
	
	private LayoutInflater inflater;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView progressTip;
	
	long confId;
	String cachePath; // 缓存路径
	ArrayList<RegistrationCertificate> certificates;
	
	private View headerView;
	private View footerView;
	final String tag = "ApplyCertificate";
	SharedPreferences prefs;
	ApiClient apiClient = null;
	int screenWidth;
	/**
	 * Built at field initialization with this activity passed for both parameters.
	 */
	ApplyCertificateHandler handler = new ApplyCertificateHandler(this,this);

	/**
	 * Unlike a check on the adapter field, this tests whether the list itself has an adapter yet.
	 * The footer is then added before the first setAdapter, or added or removed afterwards.
	 */
	void updateFooter(boolean isAddFooterView){
		if (listView.getAdapter() == null) {
			if(isAddFooterView){
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
			listView.setAdapter(adapter);
		} else {
			if (!isAddFooterView) {
				if (footerView != null) {
					listView.removeFooterView(footerView);
				}
				footerView = null;
			}else if (footerView == null) {
				footerView = createFooterView();
				listView.addFooterView(footerView);
			}
		}
	}
		
	private void initData() {
		Intent intent = ApplyCertificate.this.getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// confId stays 0 when the "confid" extra is absent.
			confId = extras.getLong("confid");
		}
		TextView titleText = (TextView) findViewById(titleId);
		String tTitle = getResources().getString( resourceHelper.getStringId("title_apply_certificate") );
		// The string is also kept in the titleText field, separate from the local TextView of the
		// same name.
		this.titleText = tTitle;
		titleText.setText( tTitle );
		initBackButton();
		// The width is passed to the certificate adapter.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// For example, confId 5 gives objectDataDir + "/certificate_5.ser", and a missing extra
		// gives "certificate_0.ser".
		cachePath = Constants.objectDataDir + "/certificate_" + confId + ".ser";
		
		loadingLayout = (LinearLayout) findViewById(progressLayoutId);
		loadingLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(progressBarId);
		progressTip = (TextView) findViewById(progressTipId);

		// The againApply view opens the apply flow through ApplyCertificateWebListener.
		findViewById(resourceHelper.getViewId("againApply")).setOnClickListener( new ApplyCertificateWebListener( this) );
		listView = (ListView) findViewById( listViewId );
		listView.setDivider(null); // 去掉中间分割线
		// Rows are not clickable as list items; any actions go through adapterListener instead.
		listView.setClickable(false);
		SerialDataBean bean = (SerialDataBean) ActivityUtils.readSerialObject( cachePath, false);

		if (bean != null && bean.data != null  && bean.data.size() > 0 ) {
			// The cached list is kept in certificates as well as handed to the adapter.
			ArrayList<RegistrationCertificate> adapterList = (ArrayList<RegistrationCertificate>)bean.data;
			certificates = adapterList;
			adapter = new RegistrationCertificateAdapter(adapterList, hostActivity, screenWidth );
			adapter.setListener( adapterListener );
			boolean hasNext = bean.hasNext;
			headerView = createHeaderView();  //headerView 在第一次load创建，在第一次load结束之后删除
			listView.addHeaderView( headerView );
			updateFooter(hasNext);
			listView.setAdapter( adapter );
		} else {
			// On a cache miss no adapter is created here.
			showLoading();
		}
		//不论是否读取到缓存，都重新load
		createLoadTask().execute( 10001 );
	}

	
	/**
	 * 创建listview头部布局
	 */
	private View createHeaderView() {
		// Inflated with listView only for layout params and not attached; initData adds it as a
		// header.
		return inflater.inflate(
				resourceHelper.getLayoutId("listview_head_loading"), listView,
				false);
	}

	private View createFooterView() {
		View view = inflater.inflate(
				resourceHelper.getLayoutId("listview_more_item"), listView,
				false);

		TextView moreError = (TextView) view.findViewById(resourceHelper
				.getViewId("item_text"));
		// moreData is resolved by resource name through getStringById.
		moreError.setText(getStringById("moreData"));
		
		moreError.setOnClickListener( new ApplyCertificateMoreListener( this) );
		return view;
	}

	private void initBackButton(){
		Button backBtn = (Button) findViewById(resourceHelper.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceHelper.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener( new ApplyCertificateCloseListener( this ) );
	}
	
	// 布局id
	private int layoutId;
	private int listViewId;
	private int progressLayoutId;
	private int progressBarId;
	private int progressTipId;

	/**
	 * On failure the spinner hides but the panel stays visible with errorMsg; on success the panel
	 * hides. In both cases the loading header from initData is removed once.
	 */
	synchronized void hideProgress(boolean success , String errorMsg ) {
		if (progressBar != null)progressBar.setVisibility(View.GONE);
		if (!success) {
			progressTip.setText(errorMsg);
		} else {
			if (loadingLayout != null)loadingLayout.setVisibility(View.GONE);
		}

		if (headerView != null) {
			listView.removeHeaderView(headerView);
			headerView = null;
		}
	}

	String titleText;
	private int titleId;
	/**
	 * This method also calls setContentView, so it must run after requestWindowFeature and before
	 * applyTitleStyle and initData, which look views up.
	 */
	void initViewIds() {
		layoutId = resourceHelper.getLayoutId("listview_certificate");
		setContentView(layoutId);

		listViewId = resourceHelper.getViewId("listView");
		titleId = resourceHelper.getViewId("top_title_Text");
		progressLayoutId = resourceHelper.getViewId("progressBarLayout");
		progressBarId = resourceHelper.getViewId("progressBar");
		progressTipId = resourceHelper.getViewId("progressBarTip");
	}

	/**
	 * 应用Title栏自定义样式
	 */
	void applyTitleStyle() {
		int bgId = resourceHelper.getDrawableId("bg_top");
		int colorId = resourceHelper.getColorId("top_font_color");

		TextView titleView = (TextView) findViewById(titleId);
		// -1 means the resource name was not found, and the default style is then kept.
		if (bgId != -1) {
			titleView.setBackgroundResource(bgId);
		}
		if (colorId != -1) {
			titleView.setTextColor(getResources().getColor(colorId));
		}
	}

	synchronized void showLoading() {
		// The tip text is reset to the loading message in case an earlier failure left an error
		// there.
		if (progressTip != null) progressTip.setText( getStringById("loding_data_tips"));
		if (progressBar != null)progressBar.setVisibility(View.VISIBLE);
		if (loadingLayout != null)loadingLayout.setVisibility(View.VISIBLE);
	}
	
    /**
     * Turns a string resource name into its text through the ResourceIdLookup.
     */
    String  getStringById( String resName ){
    	return getString( resourceHelper.getStringId(resName) );
    }
	/**
	 * A new task is built for each load because an AsyncTask can execute only once.
	 */
	public AsyncTask<Object, Integer, Object> createLoadTask() {
		return new CertificateLoadTask( this );
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = this;
		hostActivity = ActivityUtils.getHostActivity(this);
		this.inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		resourceHelper = ResourceProvider.getResourceIdLookup(context);
		apiClient = new ApiClient( this );

		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("hyt", 0);
		initViewIds();
		// 设置Title样式
		applyTitleStyle();
		initData( );
		ReportAgent.logEventRecordWithNote(context, "v_ApplyCertificate", "");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 嵌入主框架时不处理返回键
			if ( hostActivity != this)return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A value of 1 makes onResume reload.
	 */
	int state = 0;

	public void onResume() {
		// The load is started before super.onResume, whenever state is 1 or an adapter already
		// exists.
		if( state == 1 || adapter != null ){
			this.createLoadTask().execute( 10001 );
		}
		super.onResume();
	}

	/**
	 * Field initializers run before onCreate, so this listener is ready when initData passes it to
	 * the adapter.
	 */
	CertificateTextListener adapterListener = new CertificateActionListener(this);
}
