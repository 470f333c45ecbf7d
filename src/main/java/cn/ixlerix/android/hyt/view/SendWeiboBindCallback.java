/*
 * Bind callback for SendWeiboView. Once an account is bound, it switches the view to the bound
 * type and, if a send was pending, shows the wait dialog and starts the send task. Binding errors
 * are ignored.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;

import com.dalroro.api.weibo.BindWeiboCallback;

class SendWeiboBindCallback implements BindWeiboCallback {
    final SendWeiboView view;

    SendWeiboBindCallback(SendWeiboView v) {
        view = v;
    }

    public void errorback(Context context, int weiboType) {
    }

    public void callback(Context context, String authToken,
                         String authTokenSecret, String userId, int weiboType) {
        view.switchWeiboType(view.bindWeiboType);
        // A pending send is marked by sendTaskId 20001. After the task starts, sendTaskId is
        // overwritten with bindWeiboType, so a later bind callback starts no second send unless
        // that type equals 20001.
        if (view.sendTaskId == 20001) {
            view.dialogMessage = view.getString(view.resourceHelper.getStringId("pleaseWait"));
            view.showDialog(1);
            view.createSendTask().execute(20001);
            view.sendTaskId = view.bindWeiboType;
        }
    }
}
