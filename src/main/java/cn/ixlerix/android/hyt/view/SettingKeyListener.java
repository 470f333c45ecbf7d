/*
 * Key listener for the notification settings dialog. When the back key is released, it joins the
 * checkedItems array with SettingView.joinBooleans and commits the result to the
 * "notify_items_set" preference, so choices are kept even when the dialog is left with back.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

class SettingKeyListener implements DialogInterface.OnKeyListener {
    final SettingView settingView;
    final SharedPreferences preferences;
    final boolean[] checkedItems;

    SettingKeyListener(SettingView sv,SharedPreferences sp, boolean[] ci) {
        settingView = sv;
        preferences = sp;
        checkedItems = ci;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Saving only on ACTION_UP writes once per press instead of on both key down and key
            // up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("notify_items_set", settingView.joinBooleans(checkedItems));
                editor.commit();
            }
        }
        // Returning false leaves the back key to the dialog's normal handling.
        return false;
    }
}
