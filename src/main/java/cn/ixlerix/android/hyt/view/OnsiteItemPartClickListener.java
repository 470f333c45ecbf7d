/*
 * Receives clicks on parts of event list items; the callback body is empty, so these clicks have
 * no effect here.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.android.common.view.OnListItemPartClickListener;

class OnsiteItemPartClickListener implements OnListItemPartClickListener {
	
	final OnsiteActivitie onsiteActivitie;
	
	OnsiteItemPartClickListener(OnsiteActivitie activity) {
		this.onsiteActivitie = activity;
	}

	@Override
	public void onListItemPartClick(View v, Object obj, int state) {
	}

}
