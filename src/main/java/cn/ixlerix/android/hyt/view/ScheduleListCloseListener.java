/*
 * Click handler that closes the ScheduleList activity it was built with by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ScheduleListCloseListener implements View.OnClickListener {
    final ScheduleList list;

    ScheduleListCloseListener(ScheduleList l) {
        list = l;
    }

    public void onClick(View v) {
        list.finish();
    }
}
