/*
 * Click listener that closes the guide detail screen by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ConfGuideInforCloseListener implements View.OnClickListener {
	private final ConfGuideInfor confGuideInfor;
	
	ConfGuideInforCloseListener(ConfGuideInfor confGuideInfor) {
		this.confGuideInfor = confGuideInfor;
	}

	@Override
	public void onClick(View v) {
		confGuideInfor.finish();
	}

}
