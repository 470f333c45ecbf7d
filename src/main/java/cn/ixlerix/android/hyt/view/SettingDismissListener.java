/*
 * Dialog button listener for SettingView whose click handler takes no action, so it saves no
 * preference changes.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
    final SettingView view;

    SettingDismissListener(SettingView v) {
        view = v;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
