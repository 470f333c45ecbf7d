package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.MediaPlayBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

import java.util.HashMap;

/**
 * 媒体报道列表项点击监听器
 */
class MediaPlayItemClickListener implements AdapterView.OnItemClickListener {

	final MediaPlayListView listView;

	MediaPlayItemClickListener(MediaPlayListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View anchor, int position,
			long id) {
		Object obj = parent.getAdapter().getItem(position);
		if (obj instanceof MediaPlayBean) {
			MediaPlayBean bean = (MediaPlayBean) obj;
			// A row whose bean has an empty url does nothing at all: no log, no report and no
			// navigation.
			if (bean == null || TextUtils.isEmpty(bean.url)) {

				return;
			}
			String strPath = bean.url;
			if (!strPath.startsWith("http://") && !strPath.startsWith("https://")) {
				strPath = "http://" + bean.url;
			}
			Logger.log("----MediaPlayListView----", strPath);
			// Only position 0 is chosen by index, whatever bean sits there; all later rows open
			// outside the app.
			if (position == 0) {
				Intent intent = new Intent();
				intent.setClass(listView, MediaPlayIntroView.class);
				intent.putExtra("url", strPath);
				intent.putExtra("title", bean.name);
				listView.startActivity(intent);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("logDataId", "" + bean.id);
				map.put("logType", "22");

				ReportAgent.logEventWithParams(listView.context,
						"F_MEDIAPLAYLISTVIEW_OPENURL", map);

				Uri uri = Uri.parse(strPath);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				listView.startActivity(intent);
			}
		}
	}
}
