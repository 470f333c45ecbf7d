/*
 * Applies the login results that UserLoginTask posts to UserLogin's loginHandler. Message 10551299
 * is a password login and 11599875 is a login through a bound weibo account. Both dismiss the
 * dialogs; on success they store the user id, set it as the session id, show login_suce and finish
 * the screen. A weibo login with code 0 opens the registration completion screen instead. Every
 * other message is shown as a login failure followed by the network error text.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import com.dalroro.android.common.ActivityRegistry;
import com.dalroro.android.common.utils.StringUtils;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.intent.IntentOpener;

class UserLoginResultHandler extends Handler {
    final UserLogin login;

    UserLoginResultHandler(UserLogin l) {
        this.login = l;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        int mess = msg.what;
        if (mess == 10551299) {
            login.dismissDialogs();
            if (msg.arg1 == 1) {
                if (msg.arg2 == 1) {
                    // Even with code and step both 1, a missing user id is treated as a failed
                    // login.
                    if (StringUtils.isEmpty(msg.obj)) {
                        login.showToast(login.getString(login.resourceIds
                                .getStringId("login_faile")));
                    } else {
                        // The id is kept on the screen and written as text to SessionData; for
                        // example, 42 becomes session id "42".
                        login.userId = (Long) msg.obj;
                        SessionData sdata=SessionData.getInstance(login.context);
                        sdata.setSessionId(String.valueOf(login.userId));
                        login.showToast(login.getString(login.resourceIds
                                .getStringId("login_suce")));
                        
                        // Only source 0 opens the main view; source 1003 and any other source just
                        // close the login screen.
                        if(login.fromSource==0){
                        	IntentOpener intentOpener = new IntentOpener(
                                    login.context);
                        	intentOpener.openMainView();
                        }else if(login.fromSource==1003){
                        }
                        
                        login.finish();
                    }
                } else {
                    login.showToast(login.getString(login.resourceIds
                            .getStringId("login_faile")));
                }
            } else {
                login.showToast(login.getString(login.resourceIds
                        .getStringId("login_faile")));
            }
        } else if (mess == 11599875){
            login.dismissDialogs();
            if (msg.arg1 == 1) {
                if (StringUtils.isEmpty(msg.obj)) {
                    login.showToast(login.getString(login.resourceIds
                            .getStringId("login_faile")));
                } else {
                    login.userId = (Long) msg.obj;
                    SessionData sdata=SessionData.getInstance(login.context);
                    sdata.setSessionId(String.valueOf(login.userId));
                    login.showToast(login.getString(login.resourceIds
                            .getStringId("login_suce")));
                    IntentOpener intentOpener = new IntentOpener(
                            login.context);
                    intentOpener.openMainView();
                    login.finish();
                }
            } else if(msg.arg1 == 0){
            	// Code 0 from the open login passes the bound uid to openRegisterPerfect with no
            	// password and mode 1. The login screen stays open and is registered under
            	// "UserLogin" in ActivityRegistry.
            	IntentOpener intentOpener = new IntentOpener(
            			login.context);
            	intentOpener.openRegisterPerfect(login.bindWeiboUid, null, 1);
            	ActivityRegistry.getInstance().register(
            			"UserLogin", login);
            }else {
                login.showToast(login.getString(login.resourceIds
                        .getStringId("login_faile")));
            }
        } else {
            // Any other what value is reported as a login failure followed by the netException
            // text.
            login.dismissDialogs();
            login.showToast(login.getString(login.resourceIds
                    .getStringId("login_faile")) + login.getString(login.resourceIds
                    .getStringId("netException")));
        }
    }
}
