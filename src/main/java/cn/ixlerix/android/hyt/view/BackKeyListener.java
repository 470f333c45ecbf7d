/*
 * Watches key events on a MainView dialog so that, while updateMode is 1, releasing the back key
 * is consumed and the dialog stays open.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    BackKeyListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 with action 1 is the release of the Back key (KEYCODE_BACK with ACTION_UP);
        // any other key, and the key press itself, falls through and returns false.
        if(keyCode == 4 && event.getAction() == 1) {
            if(this.mainView.updateMode == 1) {
                return true;
            }

            // Outside updateMode 1, the dialog is marked as no longer showing, and returning false
            // lets the system dismiss it as usual.
            this.mainView.updateDialogShowing = false;
        }

        return false;
    }
}
