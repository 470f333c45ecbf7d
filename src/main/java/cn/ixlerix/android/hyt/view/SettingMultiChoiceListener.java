/*
 * Records each tick or untick in the checkedItems array at the clicked index. Nothing is saved
 * here; the array only changes in memory, and which must lie within its bounds.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

class SettingMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SettingView settingView;
    final boolean[] checkedItems;

    SettingMultiChoiceListener(SettingView sv, boolean[] ci) {
        settingView =sv;
        checkedItems = ci;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
