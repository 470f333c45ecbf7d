/*
 * Refresh button listener for the congress introduction. It shows the refresh indicator, reloads
 * the screen's URL into the web view and logs an analytics event. CongressIntroChromeClient hides
 * the indicator once progress reaches 100.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class CongressIntroRefreshClick implements View.OnClickListener {
    final CongressIntroView congressIntroView;

    CongressIntroRefreshClick(CongressIntroView congressIntroView) {
        this.congressIntroView = congressIntroView;
    }

    @Override
    public void onClick(View view) {
        this.congressIntroView.setRefreshVisible(0);
        this.congressIntroView.webView.loadUrl(this.congressIntroView.url);
        ReportAgent.logEventWithNote(this.congressIntroView.context, "F_ongressIntroView_refresh", "刷新操作");
    }
}
