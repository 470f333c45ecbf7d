/*
 * Click handler that closes the SendWeiboView activity by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class SendWeiboCloseListener implements View.OnClickListener {
    final SendWeiboView view;

    SendWeiboCloseListener(SendWeiboView v) {
        view = v;
    }

    public void onClick(View v) {
        view.finish();
    }
}
