/*
 * Opens a feature when an item in the MainView index grid is tapped. Before a conference is
 * loaded, a tap only posts a message to MainView's handler: message 4 with the loading tip while
 * tipsLayout is visible, otherwise 10109 with the start-up error text. Once a conference is
 * loaded, an IndexModeBean item has its unread count cleared and is dispatched through
 * ConferenceIntentOpener, with IndexModeCallback handling the actions the opener falls back on.
 * Any other item shows a not-opened toast.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.IndexModeBean;
import cn.ixlerix.android.hyt.intent.ConferenceIntentOpener;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.android.common.utils.ToastUtils;

class IndexItemClickListener implements AdapterView.OnItemClickListener {
    IndexItemClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj;
        if(this.mainView.conference == null) {
            Message message = Message.obtain();
            // Visibility 0 is View.VISIBLE, so this branch is taken while the loading tips are
            // still on screen.
            if(this.mainView.tipsLayout.getVisibility() == 0) {
                message.what = 4;
                message.obj = this.mainView.getResources().getString(this.mainView.resHelper.getId("progressBarTip"));
            } else {
                message.what = 10109;
                message.obj = this.mainView.getResources().getString(this.mainView.resHelper.getId("mainview_startInitError"));
            }

            this.mainView.handler.sendMessage(message);
        } else {
            obj = parent.getAdapter().getItem(position);
            if(obj != null && (obj instanceof IndexModeBean)) {
                IndexModeBean indexMode = (IndexModeBean)obj;
                this.mainView.appContext.getString(this.mainView.resHelper.getId("pageNameHeader"));
                String className = indexMode.className;
                this.mainView.clearUnreadCount(className);
                ConferenceIntentOpener opener = new ConferenceIntentOpener(this.mainView.appContext,this.mainView.conference, new IndexModeCallback(this));

                // The purview text is converted to an int for handleAction; what a missing or
                // non-numeric value becomes depends on StringUtils.toInt.
                int pv = StringUtils.toInt(indexMode.purview);
                Logger.d( "要启动是" + indexMode.titleName + "  要启动的className是" + className + "  purview值是" + pv);
                opener.handleAction(indexMode.titleName, className, pv);
            } else {
                ToastUtils.show(this.mainView.context, this.mainView.getString(this.mainView.resHelper.getId("functionUnopened")));
            }
        }

    }
}
