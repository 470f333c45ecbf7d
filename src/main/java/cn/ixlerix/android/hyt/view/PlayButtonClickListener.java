/*
 * Starts playback on the media intro screen. A click sets pageIndex to 2, replaces the play button
 * with the progress bar and loads the view's url into its WebView; PlayWebChromeClient swaps them
 * back when loading reaches 100.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

class PlayButtonClickListener implements View.OnClickListener {
    PlayButtonClickListener(MediaPlayIntroView introView, Button playButton, ProgressBar progressBar) {
        this.introView = introView;
        this.playButton = playButton;
        this.progressBar = progressBar;
    }

    final MediaPlayIntroView introView;
    final Button playButton;
    final ProgressBar progressBar;

    @Override
    public void onClick(View view) {
        this.introView.pageIndex = 2;
        this.playButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.introView.webView.loadUrl(this.introView.url);
    }
}
