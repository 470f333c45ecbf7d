/*
 * On every tab change, reads the current index from the TabHost it was built with. It then asks
 * the screen to restyle the tab widget for that index, so the tabs' look follows the selection.
 */
package cn.ixlerix.android.hyt.view;

import android.widget.TabHost;

class ConferenceIntorTabListener implements TabHost.OnTabChangeListener {
    final ConferenceIntorView conferenceIntorView;
    final TabHost tabHost;

    ConferenceIntorTabListener(ConferenceIntorView conferenceIntorView, TabHost tabHost) {
        this.conferenceIntorView = conferenceIntorView;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String tabId) {
        int idx = this.tabHost.getCurrentTab();
        this.conferenceIntorView.styleTabWidget(this.tabHost, idx);
    }
}
