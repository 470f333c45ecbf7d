/*
 * Dialog callback for MainView whose behaviour is chosen by dialogId. The constructor does not set
 * dialogId, so it starts at 0, which matches no branch until the creator assigns it. Confirming
 * always releases the api client, then closes MainView for ids 2 and 3, or for id 20 restarts
 * loading with the progress view, update task action 1000 and the background tasks. Cancelling
 * closes MainView only for id 20.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;

class InitCallback implements ActivityHost {
    InitCallback(MainView mainView) {
        this.mainView = mainView;
    }

    public int dialogId;
    final MainView mainView;

    @Override
    public void finish() {
        synchronized (MainView.LOCK) {
            // The api client is released under MainView.LOCK before any restart begins.
            mainView.apiClient.release();
        }

        if(dialogId == 3) {
            mainView.finish();
        } else if(dialogId == 2) {
            mainView.finish();
        } else if(dialogId == 20) {
            mainView.statusMessage = mainView.getResources().getString(mainView.resHelper.getId("progressBarTip"));
            mainView.setState(1);
            mainView.showProgress(mainView.downloadPrefix);
            mainView.getUpdateTask().execute(new Object[]{
                    Integer.valueOf(1000)
            });
            mainView.startBackgroundTasks();
        }
    }

    @Override
    public void quit() {
        if(dialogId == 20) {
            mainView.finish();
        }
    }

    @Override
    public void setResult(Object result) {
    }
}
