/*
 * Main-thread handler for agenda results. Code 26 delivers the subject list; for tab style 0 it is
 * first passed through buildSubjectList, then a new SubjectAdapter is attached and the list shown.
 * Code 43 delivers the conference record used to build the date tabs. Any other code, or an empty
 * subject list, shows the preparing message.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.view.adapter.SubjectAdapter;

import java.util.List;

class ConferenceAgendaHandler extends Handler {
    final ConferenceAgenda conferenceAgenda;

    ConferenceAgendaHandler(ConferenceAgenda conferenceAgenda) {
        this.conferenceAgenda = conferenceAgenda;
    }

    @Override
    public void handleMessage(Message msg) {
        int method = msg.what;
        if (method == 26) {
            this.conferenceAgenda.subjects = ((List) msg.obj);
            // The result is stored in subjects even when it is null or empty.
            if ((this.conferenceAgenda.subjects != null) && (this.conferenceAgenda.subjects.size() >= 1)) {
                if (this.conferenceAgenda.tabStyle == 0)
                    this.conferenceAgenda.subjects = this.conferenceAgenda.buildSubjectList(this.conferenceAgenda.subjects);
                this.conferenceAgenda.showLoadState(true, null);
                this.conferenceAgenda.listView.setVisibility(0);
                this.conferenceAgenda.tabAdapter = new SubjectAdapter(this.conferenceAgenda.subjects, this.conferenceAgenda.context);
                this.conferenceAgenda.listView.setAdapter(this.conferenceAgenda.tabAdapter);
            } else {
                this.conferenceAgenda.showLoadState(false, this.conferenceAgenda.getStr("conferenceAgenda_Prepareing"));
            }
        } else if (method == 43) {
            ConferenceBean bean = (ConferenceBean) msg.obj;
            // The bean is null when ConferenceDao found no record, since the load task then leaves
            // obj unset, and buildTabs receives that null.
            this.conferenceAgenda.buildTabs(bean);
        } else {
            this.conferenceAgenda.showLoadState(false, this.conferenceAgenda.getStr("conferenceAgenda_Prepareing"));
        }
    }
}
