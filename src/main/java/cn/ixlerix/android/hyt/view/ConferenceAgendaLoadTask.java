/*
 * Background loader for the agenda screen; its first argument picks one of two jobs. Code 26 reads
 * subjects through SubjectDao, filtered by the selected date when tab style is 2 and otherwise
 * every subject of the conference. Code 43 reads the conference record through ConferenceDao. Each
 * job posts its result to ConferenceAgendaHandler under the same code; missing arguments or other
 * codes post nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.dao.SubjectDao;

import java.util.List;

class ConferenceAgendaLoadTask extends AsyncTask<Object, Integer, Object> {
    final ConferenceAgenda conferenceAgenda;

    ConferenceAgendaLoadTask(ConferenceAgenda conferenceAgenda) {
        this.conferenceAgenda = conferenceAgenda;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if ((params == null) || (params.length < 1)) {
            return null;
        }
        int method = ((Integer) params[0]).intValue();
        List<SubjectBean> data;
        Message message;
        if (method == 26) {
            // The DAO is created lazily on the first subject load and kept on the screen, so later
            // loads reuse it.
            if (this.conferenceAgenda.subjectDateProvider == null) {
                this.conferenceAgenda.subjectDateProvider = new SubjectDao(this.conferenceAgenda.context);
            }
            if (this.conferenceAgenda.tabStyle == 2)
                data = this.conferenceAgenda.subjectDateProvider.getSubjectsByDate(this.conferenceAgenda.conferenceId, this.conferenceAgenda.dateFilter);
            else
                data = this.conferenceAgenda.subjectDateProvider.getSubjectsByConId(this.conferenceAgenda.conferenceId);
            message = Message.obtain();
            message.what = method;
            message.obj = data;
            this.conferenceAgenda.handler.sendMessage(message);
        } else if (method == 43) {
            message = Message.obtain();
            message.what = 43;
            ConferenceDao dao = new ConferenceDao(this.conferenceAgenda.context);
            ConferenceBean conference = dao.getConference(this.conferenceAgenda.conferenceId);
            // When no conference is found, obj stays null but the message is still sent.
            if (conference != null) {
                message.obj = conference;
            }
            this.conferenceAgenda.handler.sendMessage(message);
        }
        return null;
    }
}
