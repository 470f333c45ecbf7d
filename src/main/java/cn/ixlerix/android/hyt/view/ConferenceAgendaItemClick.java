/*
 * Opens the schedule for a tapped agenda row. It acts only on rows backed by a SubjectBean.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.android.common.utils.Logger;

class ConferenceAgendaItemClick implements AdapterView.OnItemClickListener {
    final ConferenceAgenda conferenceAgenda;

    ConferenceAgendaItemClick(ConferenceAgenda conferenceAgenda) {
        this.conferenceAgenda = conferenceAgenda;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if ((object instanceof SubjectBean)) {
            SubjectBean bean = (SubjectBean) object;
            Logger.log("---ConferenceAgenda---", "FeatureBan=" + bean.toString());
            // Rows whose id is -1 are logged but open nothing.
            if (bean.id != -1L) {
                IntentOpener openner = new IntentOpener(this.conferenceAgenda.context);
                openner.openSchedule(bean);
            }
        }
    }
}
