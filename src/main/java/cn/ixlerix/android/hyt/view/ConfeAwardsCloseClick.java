/*
 * Close button listener for the awards screen. Each tap finishes the owning activity directly.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ConfeAwardsCloseClick implements View.OnClickListener {
    final ConfeAwards confeAwards;

    ConfeAwardsCloseClick(ConfeAwards confeAwards) {
        this.confeAwards = confeAwards;
    }

    @Override
    public void onClick(View v) {
        this.confeAwards.finish();
    }
}
