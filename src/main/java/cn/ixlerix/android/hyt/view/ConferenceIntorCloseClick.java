/*
 * Close button listener for the conference introduction tab screen. A tap finishes the owning
 * activity and does nothing more.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ConferenceIntorCloseClick implements View.OnClickListener {
    final ConferenceIntorView conferenceIntorView;

    ConferenceIntorCloseClick(ConferenceIntorView conferenceIntorView) {
        this.conferenceIntorView = conferenceIntorView;
    }

    @Override
    public void onClick(View v) {
        this.conferenceIntorView.finish();
    }
}
