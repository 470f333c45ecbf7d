/*
 * Click handler that closes the UserAccountView activity by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class UserAccountCloseListener implements View.OnClickListener {
    final UserAccountView view;

    UserAccountCloseListener(UserAccountView v) {
        view = v;
    }

    public void onClick(View v) {
        view.finish();
    }
}
