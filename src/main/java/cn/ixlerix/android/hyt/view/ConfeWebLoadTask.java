/*
 * Background loader for the conference web screen. Its first argument chooses between a locally
 * stored HTML page and a server fetch. Either way it posts exactly one message to ConfeWebHandler
 * with the HTML text as obj, and what stays at its default. On the local path a missing or empty
 * page is replaced by the screen's emptyHtml, so the handler always receives some text there.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.HtmlBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.HtmlDao;

import com.dalroro.android.common.utils.ResponseData;

class ConfeWebLoadTask extends AsyncTask<Integer, Object, Object> {
    final ConfeWebView confeWebView;

    ConfeWebLoadTask(ConfeWebView confeWebView) {
        this.confeWebView = confeWebView;
    }

    @Override
    protected Object doInBackground(Integer[] params) {
        return loadWeb(params);
    }

    protected Object loadWeb(Integer[] params) {
        // No argument or an empty array leaves i at 0, which takes the server path.
        int i = 0;
        if ((params != null) && (params.length > 0)) {
            i = params[0].intValue();
        }
        Message message;
        // 162: read the page from the local store instead of the server
        if (i == 162) {
            HtmlDao dao = new HtmlDao(this.confeWebView.context);
            // The local record is looked up by the screen's id and title together.
            HtmlBean html = dao.getHtml(this.confeWebView.id, this.confeWebView.title);
            message = Message.obtain();
            if ((html != null) && (!TextUtils.isEmpty(html.html))) {
                message.obj = html.html;
                this.confeWebView.handler.sendMessage(message);
            } else {
                message.obj = this.confeWebView.emptyHtml;
                this.confeWebView.handler.sendMessage(message);
            }
        } else {
            ApiClient api = new ApiClient();
            SessionData session = SessionData.getInstance(this.confeWebView.context);
            // The server path posts getData() whatever the response code is.
            ResponseData data = api.getHtml(session.getAppId(), this.confeWebView.id, session.getConfId(), this.confeWebView.openMode, 0);
            message = Message.obtain();
            message.obj = data.getData();
            this.confeWebView.handler.sendMessage(message);
        }
        return null;
    }
}
