/*
 * Loads conference news in the background. Its first argument picks the method code, and it
 * fetches 20 items for the view's current page, conference and page source. The result is posted
 * to the view's handler with the method code as what. With no argument it posts code 4 instead;
 * codes other than 1, 2 and 3 post nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ConfeNewsBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

class ConfeNewsLoadTask extends AsyncTask<Object, Integer, Object> {
    final ConfeNewsView confeNewsView;

    ConfeNewsLoadTask(ConfeNewsView confeNewsView) {
        this.confeNewsView = confeNewsView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Message message = Message.obtain();
        if ((params == null) || (params.length < 1)) {
            message.what = 4;
            this.confeNewsView.handler.sendMessage(message);
        } else {
            // params[0] must be an Integer; any other type throws ClassCastException.
            int method = ((Integer) params[0]).intValue();
            SessionData session = SessionData.getInstance(this.confeNewsView.activity);
            if ((method == 1) || (method == 2) || (method == 3)) {
                // page is read when the task runs, so callers set it before execute, as the more
                // and refresh listeners do.
                PageModel<ConfeNewsBean> data = this.confeNewsView.pageLoader.getConfeNews(session.getAppId(), this.confeNewsView.confId, this.confeNewsView.page, 20, this.confeNewsView.pageSource);
                message.what = method;
                message.obj = data;
                this.confeNewsView.handler.sendMessage(message);
            }
        }
        return null;
    }
}
