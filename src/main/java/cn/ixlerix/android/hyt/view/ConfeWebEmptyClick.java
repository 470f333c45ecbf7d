/*
 * Click listener with an empty handler, so a tap on a view it is attached to has no effect.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ConfeWebEmptyClick implements View.OnClickListener {
    final ConfeWebView confeWebView;

    ConfeWebEmptyClick(ConfeWebView confeWebView) {
        this.confeWebView = confeWebView;
    }

    @Override
    public void onClick(View v) {
    }
}
