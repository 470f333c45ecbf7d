/*
 * Turns download and sync progress callbacks into Handler messages for MainView, so the UI work is
 * done on the handler's thread. Tips are sent as message 2001 with a string in obj, and sizes as
 * 2002 with an int under "size", which MainMessageHandler turns into a percentage. Only
 * updateDownloadMax touches the progress bar directly.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Message;

import com.dalroro.android.common.callback.SyncCallback;
import com.dalroro.android.common.download.DownloadListener;

class DownloadProgressListener implements DownloadListener, SyncCallback {
    DownloadProgressListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void showDownloadTip() {
        Message message = new Message();
        message.what = 2001;
        message.obj = this.mainView.getString(this.mainView.resHelper.getId("app_down_tip"));
        this.mainView.handler.sendMessage(message);
    }

    @Override
    public void updateDownloadSize(int value) {
        Message message = new Message();
        message.what = 2002;
        message.getData().putInt("size", value);
        this.mainView.handler.sendMessage(message);
    }

    @Override
    public void updateDownloadMax(int value, long max) {
        // The long maximum is narrowed to int, so values above Integer.MAX_VALUE wrap. This call
        // is not routed through the handler and runs on whatever thread calls it.
        this.mainView.downloadBar.setMax((int)max);
    }

    /**
     * The conference sync reports the bytes unpacked so far as the download size, and each step
     * it finishes as the download tip.
     */
    @Override
    public void onProgress(int total) {
        updateDownloadSize(total);
    }

    @Override
    public void notifyProgress() {
        showDownloadTip();
    }
}
