/*
 * ActivityHost for SendWeiboView whose finish dismisses any open dialog and then starts binding
 * the view's bindWeiboType account, reporting through bindWeiboCallback; setResult and quit do
 * nothing.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.api.weibo.WeiboUtils;

class SendWeiboFinishCallback implements ActivityHost {
    final SendWeiboView view;

    SendWeiboFinishCallback(SendWeiboView v) {
        view = v;
    }

    public void setResult(Object result) {
    }

    public void finish() {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
        WeiboUtils.bindWeibo(view.activity, view.bindWeiboType, view.bindWeiboCallback);
    }

    public void quit() {
    }
}
