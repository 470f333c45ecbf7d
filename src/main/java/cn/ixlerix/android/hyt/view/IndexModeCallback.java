/*
 * Handles actions that ConferenceIntentOpener could not open itself for an index item. The
 * app-update action starts a manual update check on MainView, and any other action shows the
 * not-opened toast.
 */
package cn.ixlerix.android.hyt.view;

import cn.ixlerix.android.hyt.intent.FallbackListener;

import com.dalroro.android.common.utils.ToastUtils;

class IndexModeCallback implements FallbackListener {
    IndexModeCallback(IndexItemClickListener listener) {
        this.listener = listener;
    }

    final IndexItemClickListener listener;

    @Override
    public void onFallback(String action, String className) {
        if(action.equals("dalroro://app_update")) {
            this.listener.mainView.checkUpdateManually();
        } else {
            ToastUtils.show(this.listener.mainView.appContext, this.listener.mainView.getString(this.listener.mainView.resHelper.getId("functionUnopened")));
        }

    }
}
