/*
 * Receives agenda results on the ScheduleList's handler and applies them to the list's adapter and
 * footer. Message 266 replaces all adapter content with the delivered list. Message 267 puts the
 * delivered agendas ahead of those already shown. Any other message, or an empty first page, shows
 * the header container and a no-data tip built from the list's title. The footer text switches
 * between the agenda_back and agenda_next_day strings depending on how dayOffset compares with
 * baseDay.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class ScheduleListHandler extends Handler {
    final ScheduleList list;

    ScheduleListHandler(ScheduleList l) {
        list = l;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // 266: first page of agendas loaded, 267: further agendas loaded
        if (msg.what == 266) {
            list.agendas = (List) msg.obj;
            if ((list.agendas != null) && (list.agendas.size() >= 1)) {
                list.adapter.clearAgendas();
                list.adapter.addAgendas(list.agendas);
                // The footer gets the back text only when dayOffset has not moved past baseDay;
                // otherwise it keeps its current text.
                if (list.dayOffset <= list.baseDay) {
                    list.footerText.setText(list.getResString("agenda_back"));
                }
                list.showResult(true, null);
            } else {
                list.showHeaderContainer();
                list.showResult(false, list.getFormattedStringByName(
                        "agenda_notdata_tip", new Object[] { list.title }));
            }
        } else if (msg.what == 267) {
            List lstBeans = (List) msg.obj;
            if ((lstBeans != null) && (lstBeans.size() >= 1)) {
                list.footerProgress.setVisibility(View.GONE);
                // The next-day text needs a positive offset beyond baseDay; with dayOffset 3 and
                // baseDay 1 it shows agenda_next_day, and with dayOffset 1 it shows agenda_back.
                if ((list.dayOffset > 0) && (list.dayOffset > list.baseDay)) {
                    list.footerText.setText(list.getResString("agenda_next_day"));
                }
                else {
                    list.footerText.setText(list.getResString("agenda_back"));
                }
                // The fetched page goes first: the adapter's current items are appended to
                // lstBeans, and the adapter is then refilled from that combined list.
                lstBeans.addAll(list.adapter.getAgendas());

                list.adapter.clearAgendas();
                list.adapter.addAgendas(lstBeans);
            } else {
                // An empty further page stores the current offset as baseDay, so from then on the
                // same offset counts as not past baseDay.
                list.baseDay = list.dayOffset;
                list.footerProgress.setVisibility(View.GONE);
                list.footerText.setText(list.getResString("agenda_back"));
            }
        } else {
            list.showHeaderContainer();
            list.showResult(false, list.getFormattedStringByName(
                    "agenda_notdata_tip", new Object[] { list.title }));
        }
    }
}
