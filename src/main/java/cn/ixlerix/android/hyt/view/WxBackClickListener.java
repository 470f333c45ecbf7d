/*
 * Finishes the WXInteractive screen when its back control is clicked, for any view the listener is
 * attached to.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class WxBackClickListener implements View.OnClickListener {
	final WXInteractive interactive;
	
	WxBackClickListener(WXInteractive interactive) {
		super();
		this.interactive = interactive;
	}

	public void onClick(final View v) {
		interactive.finish();
	}
}
