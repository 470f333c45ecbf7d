/*
 * Click listener created with an AppShareAct, which it keeps in a final field.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class AppShareClickListener implements View.OnClickListener{
	final AppShareAct shareAct;
	
	AppShareClickListener (AppShareAct act){
		this.shareAct = act;
	}
	@Override
	public void onClick(View v) {
		
	}

}
