/*
 * Refresh button listener for the partners screen. It shows the refresh indicator, reloads the
 * stored page URL into the web view and logs an analytics event.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ConfPartnersRefreshClick implements View.OnClickListener {
    final ConfPartnersView confPartnersView;

    ConfPartnersRefreshClick(ConfPartnersView confPartnersView) {
        this.confPartnersView = confPartnersView;
    }

    @Override
    public void onClick(View v) {
        // The indicator stays shown until ConfPartnersChromeClient sees progress 100 and hides it
        // again.
        this.confPartnersView.setRefreshVisibility(0);
        this.confPartnersView.webView.loadUrl(this.confPartnersView.pageUrl);
        ReportAgent.logEventWithNote(this.confPartnersView.context, "F_ConfPartnersView_refresh", "刷新操作");
    }
}
