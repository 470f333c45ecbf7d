/*
 * Click listener that closes the booth plan screen by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class BoothPlanCloseListener implements android.view.View.OnClickListener {

	private final BoothPlanView boothPlanView;

	BoothPlanCloseListener(BoothPlanView boothPlanView) {
		this.boothPlanView = boothPlanView;
	}

	@Override
	public void onClick(View v) {
		boothPlanView.finish();
	}
}
