/*
 * Close button listener for the congress introduction screen. A tap finishes the owning activity
 * and does nothing else.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class CongressIntroCloseClick implements View.OnClickListener {
    final CongressIntroView congressIntroView;

    CongressIntroCloseClick(CongressIntroView congressIntroView) {
        this.congressIntroView = congressIntroView;
    }

    @Override
    public void onClick(View v) {
        this.congressIntroView.finish();
    }
}
