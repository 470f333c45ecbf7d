/*
 * Dialog button listener that closes the clicked dialog by cancelling and then dismissing it;
 * UserAccountView itself is left untouched.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

class UserAccountCancelListener implements DialogInterface.OnClickListener {
    final UserAccountView view;

    UserAccountCancelListener(UserAccountView v) {
        view = v;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
