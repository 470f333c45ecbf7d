/*
 * Bind callback used by UserLogin. A failed bind is only logged. A successful bind stores the uid
 * and type on the login screen, shows a wait message and starts the login task with code 11599875
 * and the auth token.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.api.weibo.BindWeiboCallback;

class UserLoginBindCallback implements BindWeiboCallback {
    final UserLogin login;

    UserLoginBindCallback(UserLogin l) {
        this.login = l;
    }

    public void errorback(Context context, int weiboType) {
        Logger.log(" errorback weiboType="+weiboType);        
    }

    public void callback(Context context, String authToken,
            String authTokenSecret, String uid, int weiboType) {
        Logger.log("authToken=*** authTokenSecret=***"
                + "uid=" +uid+" weiboType="+weiboType);        
        // These fields must be set before the task runs: UserLoginTask reads both for the open
        // login, and UserLoginResultHandler uses the uid when registration is needed.
        login.bindWeiboUid = uid;
        login.bindWeiboType = weiboType;
        login.showProgress(login.getString(login.resourceIds
                .getStringId("pleaseWait")));
        // 11599875: login through the bound weibo account
        login.createLoginTask().execute(11599875 ,authToken);
    }
}
