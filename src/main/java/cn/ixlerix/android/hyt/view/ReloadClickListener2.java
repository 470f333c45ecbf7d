package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Any tap reloads by reopening the user's weibo.
 */
class ReloadClickListener2 implements View.OnClickListener {
	final WeiboWallActivity activity;
	
	ReloadClickListener2(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openUserWeibo();
	}

}
