/*
 * Shows a video list in a PullToRefreshListView behind a loading and retry view. onCreate builds
 * the title bar and then calls initList. initList reads cid from the extras, wires the refresh,
 * load-more and item listeners, and fills the adapter from a cache file when that file holds
 * items. With a cache, the list triggers its own pull refresh. Without one, VideoLoadTask starts
 * with code 10001 while the loading view stays up.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.VideoListAdapter;

import com.dalroro.android.common.LoadingViewHelper;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.android.common.view.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @describe 视频列表界面，支持刷新和加载更多
 * @ClassName VideoListView
 */
public class VideoListView extends Activity {
	ApiClient dataManager;
	VideoListHandler handler;
	ResourceIdLookup resources;
	LoadingViewHelper loadingHelper;
	
	int page = 1;
	long cid;
	String cachePath;
	Context context;
	VideoListAdapter adapter;
	PullToRefreshListView listView;
	
	//是否有缓存数据
	private boolean hasCache;
	
	private OnListItemPartClickListener adapterItemListener = new VideoPartClickListener(this);
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		resources = ResourceProvider.getInstance(context);
		setContentView(resources.getLayoutId("listview_include_title"));
		handler = new VideoListHandler(this);
		dataManager = new ApiClient(context);
		initTitleBar();
		initList();
	}
	
	private void initTitleBar() {
		findViewById(resources.getViewId("titleLayout")).setBackgroundResource(resources.getDrawableId("bg_top"));
		((TextView)findViewById(resources.getViewId("top_title_Text"))).setText(resources.getStringId("title_video"));
		Button backBtn = (Button)findViewById(resources.getViewId("backBtn"));
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new VideoListBackClickListener(this));
	}
	
	final AsyncTask<Object, Integer, Object> createLoadTask(){
		return new VideoLoadTask(this);
	}
	
	/**
	 * Shows the loading view first, so it stays visible until a cache or a load result replaces
	 * it.
	 */
	void initList() {
		
		loadingHelper = new LoadingViewHelper(this, new VideoListRetryClickListener(this));
		loadingHelper.showLoading();
		
		Bundle bundle= this.getIntent().getExtras();
		if(bundle !=null){
			cid = bundle.getLong("cid");
			// When no cid extra is present, the second element of the "object" array is used, and
			// only if the array has at least two entries.
			if(cid==0L){
				Object[] params = (Object[])bundle.getSerializable("object");
				if(params !=null && params.length>1){
					cid = (Long)params[1];
				}
			}
		}
		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		listView.setOnRefreshListener(new VideoListRefreshListener(this));
		listView.setOnLoadMoreListener(new VideoListLoadMoreListener(this));
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		adapter = new VideoListAdapter(this,null);
		adapter.setOnItemPartClickListener(adapterItemListener);
		listView.setAdapter(adapter);
		
		cachePath = Constants.objectDataDir + "/" + "video_list.ser";
		// A usable cache fills the list and hides the loading view at once, before any network
		// result.
		SerialDataBean dataBean = (SerialDataBean)ActivityUtils.readObject(cachePath, false);
		if(dataBean != null && dataBean.data != null && dataBean.data.size()>0){
			hasCache = true;
			ArrayList<Serializable> list = dataBean.data;
			adapter.clear();
			adapter.addItems(list);
			loadingHelper.showResult(true, null);
		}
		// With cached rows the refresh runs through the list itself. Otherwise the task loads the
		// first data.
		if(hasCache){
			listView.clickRefresh();
		}else{
			 this.createLoadTask().execute(10001);
		}
	}

}
