/*
 * Close button listener for the conference web screen. A tap finishes the owning activity.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ConfeWebCloseClick implements View.OnClickListener {
    final ConfeWebView confeWebView;

    ConfeWebCloseClick(ConfeWebView confeWebView) {
        this.confeWebView = confeWebView;
    }

    @Override
    public void onClick(View v) {
        this.confeWebView.finish();
    }
}
