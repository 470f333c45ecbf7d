/*
 * Runs after a weibo account is bound from UserAccountView. It updates the matching row in
 * accountLayout to the change_binding_weibo text, may make the newly bound type the default, and
 * stores the returned uid as the session id. Each weibo type from 1 to 3 is found by its own view
 * tag and formatted with the name from getWeiboName. Binding errors are ignored.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.widget.TextView;

import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.api.weibo.WeiboConfig;

import cn.ixlerix.android.hyt.config.SessionData;

class UserAccountBindCallback implements BindWeiboCallback {
    final UserAccountView view;

    UserAccountBindCallback(UserAccountView v) {
        view = v;
    }

    public void errorback(Context context, int weiboType) {
    }

    public void callback(Context context, String authToken, String authTokenSecret, String uid, int weiboType) {
        String bindingText = view.getString(view.resourceIds
                .getStringId("change_binding_weibo"));
        // change_binding_weibo is a format pattern filled with the weibo's name; a type other than
        // 1, 2 or 3 leaves every row unchanged.
        if (weiboType == 1) {
            TextView textView = (TextView) view.accountLayout
                    .findViewWithTag("dalroro.intent.action.WEIBO_SINA");
            String text = String.format(bindingText,
                    view.getWeiboName(1));
            textView.setText(text);
        } else if (weiboType == 2) {
            TextView textView = (TextView) view.accountLayout
                    .findViewWithTag("dalroro.intent.action.WEIBO_TENCENT");
            String text = String.format(bindingText,
                    view.getWeiboName(2));
            textView.setText(text);
        } else if (weiboType == 3) {
            TextView textView = (TextView) view.accountLayout
                    .findViewWithTag("dalroro.intent.action.WEIBO_WY163");
            String text = String.format(bindingText,
                    view.getWeiboName(3));
            textView.setText(text);
        }

        // The bound type is saved as the default in WeiboConfig only while the view's
        // waitingDefaultSelection flag is set.
        if (view.waitingDefaultSelection) {
            WeiboConfig weiboConfig = WeiboConfig
                    .getInstance(context);
            weiboConfig.setDefaultWeibo(weiboType);
        }
        // The session id is set to the weibo uid whether or not a row matched.
        SessionData sdata=SessionData.getInstance(view.context);
        sdata.setSessionId(uid);
    }
}
