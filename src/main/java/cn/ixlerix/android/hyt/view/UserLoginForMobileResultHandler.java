/*
 * Turns the results posted by the login task into screen actions for the mobile login view,
 * choosing a branch by the message code: one code for a login attempt and one for a
 * verification-code request. A login counts only when arg1 and arg2 are both 1, and obj then holds
 * the user id as a Long. A user id of zero or less sends the typed account and password on to
 * registration. A positive id is routed by the screen's fromSource. The handler reads and writes
 * fields of the shared UserLoginForMobile instance, so for source 1003 the task must fill userInfo
 * before it sends the message.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.dao.UserDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import com.dalroro.android.common.ActivityRegistry;

class UserLoginForMobileResultHandler extends Handler {
    /**
     * Every branch reads this screen's fields and calls its dialog, toast and navigation methods.
     */
    final UserLoginForMobile mobile;

    UserLoginForMobileResultHandler(UserLoginForMobile m) {
        mobile = m;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        int mess = msg.what;
        if (mess == 10551299) {
            // Runs first for every login outcome, so the dialogs close on success and on failure
            // alike.
            mobile.dismissDialogs();
            if (msg.arg1 == 1) {
                if (msg.arg2 == 1) {
                    // Unboxed without a null check, so a result with arg1 and arg2 both 1 must
                    // carry a Long.
                    long userId = (Long) msg.obj;
                    // A user id of 0 or less means no account exists yet. This screen is
                    // registered under "UserLogin" and left open rather than finished.
                    if (userId<=0) {
                        //到注册过程
                        Intent intent = new Intent();
                        intent.putExtra("user_name", mobile.account);
                        intent.putExtra("user_pwd", mobile.password);
                        intent.putExtra("user_login", 0);
                        intent.putExtra("user_FROM", mobile.fromSource);
                        intent.setClass(mobile.context, UserRegisterForMobile.class);
                        mobile.startActivity(intent);
                        ActivityRegistry.getInstance().register(
                                "UserLogin", mobile);
                    } else {
                        mobile.showToast(mobile.getString(mobile.resourceIds
                                .getStringId("login_suce")));
                        Intent intent = new Intent();
                        // Source 1003 saves the user locally and opens the appointment list, 1004
                        // only closes this screen, and any other value opens the main view.
                        if(mobile.fromSource==1003){
                        	 // The task fills userInfo only for source 1003 after a successful
                        	 // login, before it sends this message.
                        	 UserBean userBean = mobile.userInfo;
                        	mobile.accountManager.setUserAvatar(userBean.avator);
                     		UserDao userDao = new UserDao(mobile.context);
                     		// When the stored user has no password, the one typed on this screen
                     		// is saved in its place.
                     		if (userBean.pwd==null || userBean.pwd.length()==0){
                     			userBean.pwd = mobile.password;
                     		}
                     		userDao.saveUser(userBean);
                     		intent.setClass(mobile, AppointmentListView.class);
                     		mobile.startActivity(intent);
                        }else if(mobile.fromSource==1004){
                        	mobile.finish();
                        	// Returns early so that finish runs only once for this source.
                        	return;
                        }else{
                        	 IntentOpener intentOpener = new IntentOpener(
                                     mobile.context);
                        	 intentOpener.openMainView();
                        }
                        // Reached by the 1003 path and the default path.
                        mobile.finish();
                    }
                } else {
                    // arg1 was 1 but the step in arg2 was not 1, so the login did not complete.
                    mobile.showToast(mobile.getString(mobile.resourceIds
                            .getStringId("login_faile")));
                }
            } else {
                mobile.showToast(mobile.getString(mobile.resourceIds
                        .getStringId("login_faile")));
            }
        }else if(mess == 10551300){
        	// Verification-code result: an arg1 of 1 prompts the user to enter the code, and any
        	// other value shows the request-failed text.
        	mobile.dismissDialogs();
            if (msg.arg1 ==1) {
            	mobile.showToast(mobile.getString(mobile.resourceIds
                        .getStringId("mobileRegister_markInput")));
            } else {
                mobile.showToast(mobile.getString(mobile.resourceIds
                        .getStringId("mobileRegister_markRequestFail")));
            }
        }
    }
}
