/*
 * Main-thread handler that shows a loaded guide list. A non-empty list becomes the list view's
 * adapter and is reported as a successful load. A missing or empty list, or any message code other
 * than 26, shows the localized no-data text followed by the guide title.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.view.adapter.MeetServiceAdapter;

import java.util.List;

class ConfGuideListHandler extends Handler {
    final ConfGuideListView confGuideListView;

    ConfGuideListHandler(ConfGuideListView confGuideListView) {
        this.confGuideListView = confGuideListView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 26 carries a list in obj. Every other code gets the same failure text as an
        // empty result.
        if (msg.what == 26) {
            List suggests = (List) msg.obj;
            if ((suggests == null) || (suggests.size() < 1)) {
                this.confGuideListView.showLoadResult(false, this.confGuideListView.getResources().getString(this.confGuideListView.resourceHelper.getResourceId("noData")) + this.confGuideListView.guideTitle);
                return;
            }
            // A new adapter is built for each successful message, so it replaces the earlier rows
            // rather than appending to them.
            MeetServiceAdapter adapter = new MeetServiceAdapter(suggests, this.confGuideListView.context);
            this.confGuideListView.listView.setAdapter(adapter);
            this.confGuideListView.showLoadResult(true, null);
        } else {
            this.confGuideListView.showLoadResult(false, this.confGuideListView.getResources().getString(this.confGuideListView.resourceHelper.getResourceId("noData")) + this.confGuideListView.guideTitle);
        }
    }
}
