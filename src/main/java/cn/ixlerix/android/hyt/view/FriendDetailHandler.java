/*
 * Shows the outcome of a participant detail load on FriendDetailView. For what 111001, arg1 1
 * stores the ParticipantBean from obj, shows success and binds it; arg1 0 shows the no-result tip;
 * any other code shows the network error tip. Any other what, including -500 for missing
 * arguments, shows the no-result tip.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ParticipantBean;

class FriendDetailHandler extends Handler {

	final FriendDetailView friendDetailView;

	FriendDetailHandler(FriendDetailView friendDetailView) {
		this.friendDetailView = friendDetailView;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		int arg = msg.arg1;
		if (what == 111001) {
			if (arg == 1) {
				friendDetailView.participant = (ParticipantBean) msg.obj;
				friendDetailView.loadingHelper.showLoadResult(true, null);
				friendDetailView.bindData();
			} else if (arg == 0) {
				friendDetailView.loadingHelper.showLoadResult(false,
						friendDetailView.getString(friendDetailView.resourceLookup
								.getResourceId("notResultTip")));
			} else {
				friendDetailView.loadingHelper.showLoadResult(false,
						friendDetailView.getString(friendDetailView.resourceLookup
								.getResourceId("netErrorTip")));
			}
		} else {
			friendDetailView.loadingHelper.showLoadResult(false,
					friendDetailView.getString(friendDetailView.resourceLookup
							.getResourceId("notResultTip")));
		}
	}
}
