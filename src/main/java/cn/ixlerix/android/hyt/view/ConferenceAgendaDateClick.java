/*
 * One listener per date tab on the agenda screen. A tap highlights its tab. When that tab differs
 * from the previous selection, it also unhighlights the old tab, takes the date filter from the
 * button's tag, hides the list, shows progress and loads subjects with code 26.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.Button;

import com.dalroro.android.common.utils.Logger;

class ConferenceAgendaDateClick implements View.OnClickListener {
    final ConferenceAgenda conferenceAgenda;
    final Button dateButton;
    final String dateText;

    ConferenceAgendaDateClick(ConferenceAgenda conferenceAgenda, String dateText, Button dateButton) {
        this.conferenceAgenda = conferenceAgenda;
        this.dateText = dateText;
        this.dateButton = dateButton;
    }

    @Override
    public void onClick(View v) {
        Logger.d("textDate" + dateText);
        this.conferenceAgenda.selectTab(this.dateButton);
        // Tapping the already selected tab only highlights it again and starts no reload.
        if (!this.dateButton.equals(this.conferenceAgenda.selectedTab)) {
            this.conferenceAgenda.deselectTab(this.conferenceAgenda.selectedTab);
            // The tag must be a String; ConferenceAgendaLoadTask reads this filter when tab style
            // is 2.
            this.conferenceAgenda.dateFilter = ((String) this.dateButton.getTag());
            this.conferenceAgenda.listView.setVisibility(8);
            this.conferenceAgenda.showProgress();
            this.conferenceAgenda.createLoadTask().execute(new Object[]{Integer.valueOf(26)});
        }
        // The selection is updated after the comparison, so the check above still sees the
        // previous tab.
        this.conferenceAgenda.selectedTab = this.dateButton;
    }
}
