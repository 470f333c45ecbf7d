/*
 * Forwards whatever HTML ConfeWebLoadTask posts into the web screen with mode 2. It checks neither
 * what nor null, so obj reaches loadContent unchanged.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

class ConfeWebHandler extends Handler {
    final ConfeWebView confeWebView;

    ConfeWebHandler(ConfeWebView confeWebView) {
        this.confeWebView = confeWebView;
    }

    @Override
    public void handleMessage(Message msg) {
        String html = (String) msg.obj;
        this.confeWebView.loadContent(2, html);
        super.handleMessage(msg);
    }
}
