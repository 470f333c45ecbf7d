/*
 * Click handler that closes the event detail screen by calling its finish method whenever the
 * bound view is tapped.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class OnsiteEventBackClickListener implements View.OnClickListener  {
	
	final OnsiteEventInfo eventInfo;
	
	OnsiteEventBackClickListener(OnsiteEventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}


	@Override
	public void onClick(View v) {
		eventInfo.finish();
	}

}
