/*
 * Handles a tap on the event list's load-more footer. It rebuilds the header around the adapter
 * and adds the footer back. It shows the footer's loading layout, advances pageNo and starts a
 * load task with code 10002.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.LinearLayout;

class OnsiteLoadMoreClickListener implements View.OnClickListener {
	
	final OnsiteActivitie onsiteActivitie;
	final View footerView;
	
	OnsiteLoadMoreClickListener(OnsiteActivitie activity, View footerView) {
		this.onsiteActivitie = activity;
		this.footerView = footerView;
	}

	@Override
	public void onClick(View v) {
		onsiteActivitie.headerView = onsiteActivitie.createHeaderView();
		if (onsiteActivitie.headerView == null) {
			onsiteActivitie.headerView = onsiteActivitie.createHeaderView();
		}
		onsiteActivitie.listView.removeFooterView(onsiteActivitie.footerView);
		// The adapter is detached before addHeaderView and set again after it, because older
		// Android ListView versions refuse header views once an adapter is set.
		onsiteActivitie.listView.setAdapter(null);
		onsiteActivitie.listView.addHeaderView(onsiteActivitie.headerView);
		onsiteActivitie.listView.setAdapter(onsiteActivitie.adapter);

		onsiteActivitie.listView.addFooterView(onsiteActivitie.footerView);
		onsiteActivitie.loadingLayout = (LinearLayout) footerView
				.findViewById(onsiteActivitie.resources.getViewId("loadingLayout"));
		onsiteActivitie.loadingLayout.setVisibility(View.VISIBLE);
		// pageNo is raised before the task starts because the task reads it; the handler lowers it
		// again when the page cannot be loaded.
		onsiteActivitie.pageNo += 1;
		onsiteActivitie.createLoadTask().execute(Integer.valueOf(10002));
	}
}
