/*
 * Waits up to 180 seconds on MainView.initCondition. If it is not opened in time while the loading
 * tips or the progress dialog are still visible, it posts message 1007 so that MainMessageHandler
 * ends loading and shows the stored conference.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Message;

class WaitTimeoutRunnable implements Runnable {
    WaitTimeoutRunnable(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void run() {
        // close() resets the condition first, so an earlier open() cannot make block return true
        // at once; block returns false only when the full wait runs out.
        this.mainView.initCondition.close();
        if(!this.mainView.initCondition.block(180000L)) {
            if(this.mainView.tipsLayout.getVisibility() == 0 || this.mainView.progressDialog != null && this.mainView.progressDialog.isShowing()) {
                Message message = Message.obtain();
                message.what = 1007;
                this.mainView.handler.sendMessage(message);
            }
        }

    }
}
