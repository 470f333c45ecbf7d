/*
 * Click handler that closes the person center screen by calling its finish method whenever the
 * bound view is tapped.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class PersonCenterBackClickListener implements View.OnClickListener  {
	
	final PersonCentereView personCenterView;
	
	PersonCenterBackClickListener(PersonCentereView personCenterView) {
		this.personCenterView = personCenterView;
	}

	@Override
	public void onClick(View v) {
		personCenterView.finish();
	}

}
