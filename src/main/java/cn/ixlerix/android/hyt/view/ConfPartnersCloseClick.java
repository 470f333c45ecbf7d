/*
 * Close button listener for the partners screen. A tap finishes the owning activity and does no
 * other cleanup here.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ConfPartnersCloseClick implements View.OnClickListener {
    final ConfPartnersView confPartnersView;

    ConfPartnersCloseClick(ConfPartnersView confPartnersView) {
        this.confPartnersView = confPartnersView;
    }

    @Override
    public void onClick(View v) {
        this.confPartnersView.finish();
    }
}
