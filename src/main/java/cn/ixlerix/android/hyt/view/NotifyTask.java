/*
 * Background task that reports one statistics event, notifyId with its type, through a new
 * ApiClient and logs the returned code. The execute parameters are ignored, and the result is
 * always null.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;

import cn.ixlerix.android.hyt.api.ApiClient;

import com.dalroro.android.common.utils.Logger;

class NotifyTask extends AsyncTask <Integer, Void, Integer>{
    NotifyTask(MainView mainView, long notifyId, int type) {
        this.mainView = mainView;
        this.notifyId = notifyId;
        this.type = type;
    }

    final MainView mainView;
    final long notifyId;
    final int type;


    protected Integer sendNotify(Integer... params) {
        int code = (new ApiClient(this.mainView.appContext)).sendStatistics(this.notifyId, type);
        Logger.log("MainView", "sendNotifyMsg code:" + code);
        return null;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return this.sendNotify(params);
    }
}
