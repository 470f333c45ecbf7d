/*
 * Receives the awards HTML posted by ConfeAwardsLoadTask and loads it into the web view together
 * with the page URL that task stored.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ConfeAwardsHandler extends Handler {
    final ConfeAwards confeAwards;

    ConfeAwardsHandler(ConfeAwards confeAwards) {
        this.confeAwards = confeAwards;
    }

    @Override
    public void handleMessage(Message msg) {
        // The load task puts the raw response code in what, so only a response with code 1 changes
        // the view. Empty text under code 1 falls back to reloading the current page.
        if (msg.what == 1) {
            String html = (String) msg.obj;
            if (TextUtils.isEmpty(html))
                this.confeAwards.webView.reload();
            else
                this.confeAwards.loadContent(1, html, this.confeAwards.pageUrl);
        }
        super.handleMessage(msg);
    }
}
