/*
 * ActivityHost for UserLogin. finish closes the login screen and then ends the whole process with
 * System.exit; quit only dismisses the login dialogs.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;

class UserLoginFinishCallback implements ActivityHost {
    final UserLogin login;

    UserLoginFinishCallback(UserLogin l) {
        this.login = l;
    }

    public void setResult(Object result) {
    }

    public void finish() {
        login.finish();
		System.exit(0);
    }

    public void quit() {
        login.dismissDialogs();
    }
}
