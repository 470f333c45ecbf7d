/*
 * Save button listener for the settings dialog. It joins selectedItems with
 * SettingView.joinBooleans and commits the text under "notify_items_set", the same key that the
 * back-key listener writes.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class SettingSaveClickListener implements DialogInterface.OnClickListener {
    final SettingView settingView;
    final SharedPreferences preferences;
    final boolean[] selectedItems;

    SettingSaveClickListener(SettingView sv, SharedPreferences sp, boolean[] si) {
        settingView = sv;
        preferences = sp;
        selectedItems = si;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notify_items_set", settingView.joinBooleans(selectedItems));
        // commit writes synchronously, so the value is stored before the click handler returns.
        editor.commit();
    }
}
