/*
 * Dialog callback that, when confirmed, shows the checking-for-update status and runs
 * UpdateCheckTask with action 1003 and a second argument of 1. That argument makes the task skip
 * its delay and report when no update is found. Cancelling does nothing.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;

class UpdateCheckCallback implements ActivityHost {
    UpdateCheckCallback(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void finish() {
        this.mainView.statusMessage = this.mainView.getResources().getString(this.mainView.resHelper.getId("mainview_checkUpdate"));
        this.mainView.setState(1);
        this.mainView.getUpdateTask().execute(new Object[]{Integer.valueOf(1003), Integer.valueOf(1)});
    }

    @Override
    public void quit() {
    }

    @Override
    public void setResult(Object result) {
    }
}
