/*
 * Click handler that closes the on-site events screen by calling its finish method whenever the
 * bound view is tapped.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class OnsiteBackClickListener implements View.OnClickListener  {
	
	final OnsiteActivitie onsiteActivitie;
	
	OnsiteBackClickListener(OnsiteActivitie activivity) {
		this.onsiteActivitie = activivity;
	}

	@Override
	public void onClick(View v) {
		onsiteActivitie.finish();
	}

}
