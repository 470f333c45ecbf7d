/*
 * Fetches the awards page HTML in the background, using the current session's app id and
 * conference id. A successful result is cached to disk. Success or not, the response is then
 * posted to the screen's handler, which runs on the main thread.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

class ConfeAwardsLoadTask extends AsyncTask<Integer, Object, Object> {
    final ConfeAwards confeAwards;

    ConfeAwardsLoadTask(ConfeAwards confeAwards) {
        this.confeAwards = confeAwards;
    }

    @Override
    protected Object doInBackground(Integer[] params) {
        return loadAwards(params);
    }

    protected Object loadAwards(Integer[] params) {
        ApiClient api = new ApiClient();
        SessionData session = SessionData.getInstance(this.confeAwards.context);
        ResponseData response = api.getHtml(session.getAppId(), 1L, session.getConfId(), 3, 0);
        String html = (String) response.getData();
        // Caching needs both code 1 and non-null data. A failed response skips the cache but is
        // still posted below.
        if ((response.getCode() == 1) && (html != null)) {
            // cache the page so it can be shown offline
            SerialDataBean container = new SerialDataBean();
            ArrayList<Serializable> list = new ArrayList<>();
            list.add(html);
            HashMap<String, Serializable> extras = new HashMap<>();
            // The response title is stored under "encoding" and is also assigned to pageUrl below,
            // so one value fills both roles.
            extras.put("encoding", response.getTitle());
            container.data = list;
            container.params = extras;
            ActivityUtils.saveSerialData(this.confeAwards.cachePath, container);
        }
        Message message = Message.obtain();
        // The response code becomes what, so ConfeAwardsHandler's check for 1 decides whether the
        // HTML is shown.
        message.what = response.getCode();
        message.obj = response.getData();
        // pageUrl is written before sendMessage, so the handler already sees the new value when it
        // calls loadContent.
        this.confeAwards.pageUrl = response.getTitle();
        this.confeAwards.handler.sendMessage(message);
        return null;
    }
}
