/*
 * On any tab change, reads the current tab index from the TabHost rather than using the tag, and
 * asks the person center screen to restyle its tab backgrounds for that index.
 */
package cn.ixlerix.android.hyt.view;

import android.widget.TabHost;

class PersonTabChangeListener implements TabHost.OnTabChangeListener  {
	
	final PersonCentereView personCenterView;
	final TabHost tabHost;
	
	PersonTabChangeListener(PersonCentereView personCenterView, 
			TabHost tabHost) {
		this.personCenterView = personCenterView;
		this.tabHost = tabHost;
	}

	@Override
	public void onTabChanged(String tabTag) {
		
		int position = tabHost.getCurrentTab();
		personCenterView.updateTabBackground(tabHost, position);
		
	}

}
