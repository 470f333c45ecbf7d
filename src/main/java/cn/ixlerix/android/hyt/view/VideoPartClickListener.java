/*
 * Plays a row's video when one of its parts is clicked, using the row's data object instead of an
 * adapter lookup. partPosition is ignored, so every part behaves the same way.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ixlerix.android.hyt.bean.VideoBean;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;

class VideoPartClickListener implements OnListItemPartClickListener {
	final VideoListView videoListView;

	VideoPartClickListener(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	@Override
	public void onListItemPartClick(View view, Object data, int partPosition) {
		// Any row data that is not a VideoBean makes this cast throw ClassCastException.
		final VideoBean videoBean = (VideoBean) data;
		if (!TextUtils.isEmpty(videoBean.url)) {
			try {
				final Uri uri = Uri.parse(videoBean.url);
				
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// setType would clear the URI passed to the constructor, so setDataAndType then
				// sets both values together.
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				videoListView.startActivity(intent);
			} catch (final Exception ex) {
				ToastUtils.showBottomToast(videoListView.context, "很抱歉,没有可用的播放器!");
			}
		} else {
			ToastUtils.showBottomToast(videoListView.context, "视频地址不正确!");
		}
	}
}
