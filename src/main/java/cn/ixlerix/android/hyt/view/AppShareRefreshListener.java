/*
 * Pull-to-refresh callback for the app share list. It logs the refresh and starts a fresh load
 * task with code 10003, leaving the page counter unchanged, unlike the load-more path.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.view.PullToRefreshListView;

class AppShareRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final AppShareAct appShareAct;

    AppShareRefreshListener(AppShareAct appShareAct) {
        this.appShareAct = appShareAct;
    }

    @Override
    public void onRefresh() {
        Logger.d("AppShareAct", "onRefresh");
        this.appShareAct.createLoadTask().execute(new Integer[]{Integer.valueOf(10003)});
    }
}
