/*
 * Applies results posted by VideoLoadTask to the video list on the handler's thread. Codes 10001
 * and 10002 replace the adapter contents with the returned page and cache it to disk, while 10003
 * appends rows. A PageModel code of 1 with items counts as success. Code 0 or an empty list shows
 * the noDataTwo string, and any other code shows loadDataFailNetError or loadMoreDataFail. The
 * initial load (10001) reports through loadingHelper, while refresh and load-more report through
 * toasts.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.bean.VideoBean;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class VideoListHandler extends Handler {
	final VideoListView videoListView;

	VideoListHandler(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	/**
	 * Suppresses the warnings from casting msg.obj to PageModel<VideoBean> and the list to a raw
	 * ArrayList.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {

		final int downType = msg.what;
		// Any other what value falls through the switch and is ignored. This includes the -500
		// that VideoLoadTask posts when it gets no arguments.
		switch (downType) {
			case 10001 :
			case 10002 :
				// Ends the pull-to-refresh indicator before the result is examined, so it stops
				// even when the load failed.
				videoListView.listView.onRefreshDefaultComplete();
				final PageModel<VideoBean> pageModel = (PageModel<VideoBean>) msg.obj;
				final int errcode = pageModel.getCode();
				if (errcode == 1) {
					final List<VideoBean> list = pageModel.getList();
					if (list != null && list.size() > 0) {
						// Clearing first makes page 1 replace the rows already shown instead of
						// extending them.
						videoListView.adapter.clearData();
						videoListView.adapter.addData(list);
						videoListView.listView.onLoadMore(pageModel.hasNext());
						videoListView.loadingHelper.setLoadResult(true, null);
						
						final SerialDataBean serialDataBean = new SerialDataBean();
						serialDataBean.data = (ArrayList) list;
						serialDataBean.hasNext = pageModel.hasNext();
						// Only a non-empty successful page is written to cachePath, together with
						// its hasNext flag.
						ActivityUtils.saveObject(videoListView.cachePath, serialDataBean);
						
					} else {
						// A refresh keeps the current rows and only shows a toast. The initial
						// load instead reports failure to loadingHelper with the same message.
						if (downType == 10002) {
							ToastUtils.showBottomToast(videoListView.context, videoListView.getString(videoListView.resources.getStringId("noDataTwo")));
						} else {
							videoListView.loadingHelper.setLoadResult(false, videoListView.getString(videoListView.resources.getStringId("noDataTwo")));
						}
					}
				} else if (errcode == 0) {
					if (downType == 10002) {
						ToastUtils.showBottomToast(videoListView.context, videoListView.getString(videoListView.resources.getStringId("noDataTwo")));
					} else {
						videoListView.loadingHelper.setLoadResult(false, videoListView.getString(videoListView.resources.getStringId("noDataTwo")));
					}
				} else {
					if (downType == 10002) {
						videoListView.listView.onRefreshDefaultComplete();
						ToastUtils.showBottomToast(videoListView.context, videoListView.getString(videoListView.resources.getStringId("loadDataFailNetError")));
					} else {
						videoListView.loadingHelper.setLoadResult(false, videoListView.getString(videoListView.resources.getStringId("loadDataFailNetError")));
					}
					
				}
				break;
			// Load-more result: rows are appended after the existing ones, and nothing is cached.
			case 10003 :
				final PageModel<VideoBean> pageModel2 = (PageModel<VideoBean>) msg.obj;
				final int errcode2 = pageModel2.getCode();
				if (errcode2 == 1) {
					final List<VideoBean> list = pageModel2.getList();
					if (list != null && list.size() > 0) {
						videoListView.adapter.addData(list);
						videoListView.listView.onMoreComplete(pageModel2.hasNext(), "");
					} else {
						// Passes true where the success path passes hasNext(), so after an empty
						// page the list still treats a next page as available.
						videoListView.listView.onMoreComplete(true, "");
						ToastUtils.showBottomToast(videoListView.context, videoListView.getString(videoListView.resources.getStringId("notMoreDataFail")));
					}
				} else if (errcode2 == 0) {
					videoListView.listView.onMoreComplete(true, "");
					ToastUtils.showBottomToast(videoListView.context, videoListView.getString(videoListView.resources.getStringId("notMoreDataFail")));
				} else {
					videoListView.listView.onMoreComplete(true, "");
					ToastUtils.showBottomToast(videoListView.context, videoListView.getString(videoListView.resources.getStringId("loadMoreDataFail")));
				}
				break;
		}
	}
}
