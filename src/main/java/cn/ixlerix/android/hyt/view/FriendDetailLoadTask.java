/*
 * Loads one participant's details in the background and posts them to FriendDetailView's
 * dataLoader. Missing arguments post what -500. A 111001 request calls getParticipant for friendId
 * and copies the response code into arg1 and its data into obj. Other request codes post nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ParticipantBean;

import com.dalroro.android.common.utils.ResponseData;

class FriendDetailLoadTask extends AsyncTask<Object, Integer, Object> {

	final FriendDetailView friendDetailView;

	FriendDetailLoadTask(FriendDetailView friendDetailView) {
		this.friendDetailView = friendDetailView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Message msg = Message.obtain();
		if (friendDetailView.isNoArgs(params)) {
			msg.what = -500;
			friendDetailView.dataLoader.sendMessage(msg);
		} else {
			int what = (Integer) params[0];
			msg.what = what;
			if (what == 111001) {
				ResponseData<ParticipantBean> rd = friendDetailView.apiClient
						.getParticipant(friendDetailView.friendId, 0l, 1);
				msg.arg1 = rd.getCode();
				msg.obj = rd.getData();
				friendDetailView.dataLoader.sendMessage(msg);
			}
		}
		return null;
	}
}
