/*
 * Dialog callback that MainMessageHandler uses when the server offers another conference.
 * Confirming stores the offered id in SessionData, clears the last sync time and starts a full
 * load: progress view, update task action 1000, then the background tasks. Declining only
 * dismisses the dialog.
 */
package cn.ixlerix.android.hyt.view;

import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityHost;

class DownloadCallback implements ActivityHost {
    DownloadCallback(MainMessageHandler handler, long confId) {
        this.handler = handler;
        this.fileId = confId;
    }

    final MainMessageHandler handler;
    final long fileId;

    @Override
    public void finish() {
        // mainView.dialog is the dialog created with this callback, so it is closed before any
        // follow-up work starts.
        this.handler.mainView.dialog.dismiss();
        SessionData sessionData = SessionData.getInstance(this.handler.context);
        sessionData.setConfId(this.fileId);
        sessionData.clearLastTime();
        this.handler.mainView.statusMessage = this.handler.mainView.getResources().getString(this.handler.mainView.resHelper.getId("progressBarTip"));
        this.handler.mainView.setState(1);
        this.handler.mainView.showProgress(this.handler.mainView.downloadPrefix);
        // getUpdateTask() is called again for this execute because one AsyncTask instance can run
        // only once.
        this.handler.mainView.getUpdateTask().execute(new Object[]{
                Integer.valueOf(1000)
        });
        this.handler.mainView.startBackgroundTasks();
    }

    @Override
    public void quit() {
        this.handler.mainView.dialog.dismiss();
    }

    @Override
    public void setResult(Object result) {
    }
}
