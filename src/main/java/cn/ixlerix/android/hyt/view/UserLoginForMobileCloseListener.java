/*
 * Click handler that closes the UserLoginForMobile activity by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class UserLoginForMobileCloseListener implements View.OnClickListener {
    final UserLoginForMobile mobile;

    UserLoginForMobileCloseListener(UserLoginForMobile m) {
        mobile = m;
    }

    public void onClick(View v) {
        mobile.finish();
    }
}
