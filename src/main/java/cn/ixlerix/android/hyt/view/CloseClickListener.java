/*
 * Click handler that closes the given MediaPlayIntroView by calling its finish method; it keeps no
 * other state.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(MediaPlayIntroView introView) {
        this.introView = introView;
    }

    final MediaPlayIntroView introView;

    @Override
    public void onClick(View v) {
        this.introView.finish();
    }
}
