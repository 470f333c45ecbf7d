/*
 * Main-thread dispatcher for the news results posted by ConfeNewsLoadTask. A successful first load
 * or refresh replaces the items, builds or refills the adapter and writes the items and has-more
 * flag to the disk cache. A successful load more only appends to the existing adapter. The
 * PageModel's page index is read as a status: 1 is success, 0 is no data, -100 and -400 are
 * handled together, and any other value is a generic failure. Failures show a localized message;
 * on the load-more path they also roll the page counter back.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.view.adapter.NewsAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;

class ConfeNewsHandler extends Handler {
    final ConfeNewsView confeNewsView;

    ConfeNewsHandler(ConfeNewsView confeNewsView) {
        this.confeNewsView = confeNewsView;
    }

    // what: 1 = first load, 2 = load more, 3 = refresh, 4 = missing request parameters
    @Override
    public void handleMessage(Message msg) {
        // ConfeNewsLoadTask sends code 4 without setting obj, so in practice the default no-data
        // text is shown here.
        if (msg.what == 4) {
            String errorMsg = null;
            if (msg.obj != null)
                errorMsg = msg.obj.toString();
            else
                errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("noDataTwo"));
            this.confeNewsView.hideProgress(false, errorMsg);
        } else if (msg.what == 1) {
            String errorMsg = null;
            // A null result clears the cached list from disk, the same as status 0 below.
            if (msg.obj == null) {
                errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("noDataTwo"));
                ActivityUtils.clearSerialData(this.confeNewsView.cachePath);
            } else {
                PageModel result = (PageModel) msg.obj;
                // The page index is used here as a status value, not as a page number.
                int code = result.getPageIndex();
                SerialDataBean container;
                if (code == 0) {
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("noDataTwo"));
                    ActivityUtils.clearSerialData(this.confeNewsView.cachePath);
                } else if ((code == -100) || (code == -400)) {
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("noDataTwo"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                } else if (code == 1) {
                    this.confeNewsView.items = result.getItems();
                    this.confeNewsView.adapter = new NewsAdapter(this.confeNewsView.items, this.confeNewsView.context);
                    boolean hasNext = result.isHasMore();
                    this.confeNewsView.setFooterVisible(hasNext);
                    this.confeNewsView.setListAdapter(this.confeNewsView.adapter);
                    container = new SerialDataBean();
                    container.data = this.confeNewsView.items;
                    container.hasNext = hasNext;
                    ActivityUtils.saveSerialData(this.confeNewsView.cachePath, container);
                } else {
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("noDataTwo"));
                }
            }
            // If cached content is already on screen, the load is reported as a success even when
            // errorMsg is set, so the cached list stays visible. The error text appears only when
            // nothing was cached.
            if (this.confeNewsView.cached)
                this.confeNewsView.hideProgress(true, null);
            else if (errorMsg != null)
                this.confeNewsView.hideProgress(false, errorMsg);
            else
                this.confeNewsView.hideProgress(true, null);
        } else if (msg.what == 2) {
            String errorMsg = null;
            if (msg.obj == null) {
                errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notMoreDataFail"));
                // ConfeNewsMoreClick raised page before the request, so a failure lowers it again
                // and the next tap asks for the same page. For example, page 3 becomes 4 on the
                // tap and goes back to 3 on failure.
                this.confeNewsView.page -= 1;
                ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
            } else {
                PageModel result = (PageModel) msg.obj;
                int code = result.getPageIndex();
                // The progress display is hidden as a success even when the load returned nothing
                // new.
                this.confeNewsView.hideProgress(true, null);
                if (code == 0) {
                    this.confeNewsView.page -= 1;
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notMoreDataFail"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                    // An empty next page also hides the footer.
                    this.confeNewsView.setFooterVisible(false);
                } else if ((code == -100) || (code == -400)) {
                    this.confeNewsView.page -= 1;
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notMoreDataFail"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                } else if (code == 1) {
                    boolean hasNext = result.isHasMore();
                    this.confeNewsView.setFooterVisible(hasNext);
                    ArrayList items = result.getItems();
                    // This appends to the existing adapter, so a successful first load or refresh
                    // must already have created it.
                    this.confeNewsView.adapter.addNews(items);
                } else {
                    this.confeNewsView.page -= 1;
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notMoreDataFail"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                }
            }
            this.confeNewsView.hideProgress(true, null);
        } else if (msg.what == 3) {
            String errorMsg = null;
            // A null refresh result shows the not-latest toast and clears the disk cache.
            if (msg.obj == null) {
                errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notLatestData"));
                ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                ActivityUtils.clearSerialData(this.confeNewsView.cachePath);
            } else {
                // Hides the refresh indicator that ConfeNewsRefreshClick showed; 8 is View.GONE.
                this.confeNewsView.setRefreshVisible(8);
                PageModel result = (PageModel) msg.obj;
                int code = result.getPageIndex();
                SerialDataBean container;
                if (code == 0) {
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notLatestData"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                    ActivityUtils.clearSerialData(this.confeNewsView.cachePath);
                } else if ((code == -100) || (code == -400)) {
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notLatestData"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                } else if (code == 1) {
                    this.confeNewsView.items = result.getItems();
                    boolean hasNext = result.isHasMore();
                    this.confeNewsView.setFooterVisible(hasNext);
                    // A refresh can arrive before any adapter exists, for example after a failed
                    // first load. In that case one is created and attached; otherwise the same
                    // adapter is cleared and refilled.
                    if (this.confeNewsView.adapter == null) {
                        this.confeNewsView.adapter = new NewsAdapter(this.confeNewsView.items, this.confeNewsView.context);
                        this.confeNewsView.setListAdapter(this.confeNewsView.adapter);
                    } else {
                        this.confeNewsView.adapter.clear();
                        this.confeNewsView.adapter.addNews(this.confeNewsView.items);
                    }
                    // The refreshed first page overwrites the cache, since ConfeNewsRefreshClick
                    // reset page to 1.
                    container = new SerialDataBean();
                    container.data = this.confeNewsView.items;
                    container.hasNext = hasNext;
                    ActivityUtils.saveSerialData(this.confeNewsView.cachePath, container);
                } else {
                    errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("notLatestData"));
                    ToastUtils.showBottomToast(this.confeNewsView.context, errorMsg);
                }
            }
        } else {
            // Any unrecognized code reports a failed load with the default no-data text.
            String errorMsg = this.confeNewsView.getString(this.confeNewsView.resourceIds.getResourceId("noDataTwo"));
            this.confeNewsView.hideProgress(false, errorMsg);
        }
    }
}
