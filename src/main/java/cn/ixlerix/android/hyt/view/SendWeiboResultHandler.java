/*
 * Handles the send result that SendWeiboTask posts. It always dismisses the progress dialog first.
 * For message 20001 it reads the integer code from msg.obj and shows success and closes, opens
 * re-authorization dialog 13, or shows an error toast.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

class SendWeiboResultHandler extends Handler {
    final SendWeiboView view;

    SendWeiboResultHandler(SendWeiboView v) {
        view = v;
    }

    public void handleMessage(Message msg) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
        if (msg.what == 20001) {
            int sendResult = (Integer)msg.obj;
            if (sendResult == 1) {
                view.showToast(view.getString(view.resourceHelper.getStringId("send_weibo_sucess")));
                view.finish();
            }
            else if ((sendResult == 40072) || (sendResult == 401)) {
                view.bindingTip = view.getString(view.resourceHelper.getStringId("authorization_cancel"));
                view.showDialog(13);
            }
            else if((sendResult == 40025) || (sendResult == 20017)) {
                view.showToast(view.getString(view.resourceHelper.getStringId("not_send_same_weibo")));
            }
            else if((""+sendResult).startsWith("401")){
                view.bindingTip = view.getString(view.resourceHelper.getStringId("authorization_cancel"));
                view.showDialog(13);
            }
            else {
                view.showToast(view.getString(view.resourceHelper.getStringId("send_weibo_failed")));
            }
        }
    }
}
