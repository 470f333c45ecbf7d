/*
 * Click handler that closes the UserLogin activity by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class UserLoginCloseListener implements View.OnClickListener {
    final UserLogin login;

    UserLoginCloseListener(UserLogin l) {
        login = l;
    }

    @Override
    public void onClick(View v) {
        login.finish();
    }
}
