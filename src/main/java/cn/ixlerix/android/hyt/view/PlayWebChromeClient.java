/*
 * Tracks WebView loading on the media intro screen. At 100 percent it either shows the loaded page
 * (pageIndex 1) or restores the play button after a play load, and in both cases turns image
 * loading back on.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

class PlayWebChromeClient extends WebChromeClient {
    PlayWebChromeClient(MediaPlayIntroView introView, Button playButton, ProgressBar progressBar) {
        this.introView = introView;
        this.playButton = playButton;
        this.progressBar = progressBar;
    }

    final MediaPlayIntroView introView;
    final Button playButton;
    final ProgressBar progressBar;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The activity's progress is set to 100 on every callback, whatever newProgress is.
        this.introView.activity.setProgress(100);
        if(newProgress == 100) {
            // Any pageIndex other than 1, such as the 2 set by PlayButtonClickListener, takes the
            // branch that restores the play button and hides the progress bar.
            if(this.introView.pageIndex == 1) {
                this.introView.showLoadResult(true, null);
                this.introView.webView.setVisibility(View.VISIBLE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
            }

            this.introView.webSettings.setLoadsImagesAutomatically(true);
            this.introView.webSettings.setBlockNetworkImage(false);
        }

        super.onProgressChanged(view, newProgress);
    }
}
