/*
 * Runs the mobile login screen's network calls off the UI thread and hands each outcome to the
 * screen's loginHandler as a Message whose what is the first parameter. Login expects (code, name,
 * pwd) and packs the response code, step and user id into arg1, arg2 and obj. Verification expects
 * (code, mobile number) and sends only the returned code. Empty params or an unknown code send
 * nothing, and the task always returns null.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.StringUtils;
import cn.ixlerix.android.hyt.api.ApiClient;

class UserLoginForMobileTask extends AsyncTask<Object, Integer, Object> {
    final UserLoginForMobile mobile;

    UserLoginForMobileTask(UserLoginForMobile m) {
        mobile = m;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // With no parameters nothing is posted, so the handler never runs.
        if (StringUtils.isEmpty(params)) {
            return null;
        }

        int whatType = (Integer) params[0];
        // what is copied from params[0], so the handler branches on the same code the caller
        // passed in.
        Message message = Message.obtain();
        message.what = whatType;
        if (whatType == 10551299) {

            String name = (String) params[1];
            String pwd = (String) params[2];

            ApiClient client = new ApiClient(mobile.context);
            ResponseData<Long> userBean= client.login(1,name, pwd);
            int code = userBean.getCode();
            // The page-size field carries the login step here, and the handler treats an arg2 of 1
            // as a completed login.
            int step = userBean.getPageSize();
            message.arg1=code;
            message.arg2=step;
            // The user id goes in obj, and the handler unboxes it as a Long.
            message.obj = userBean.getData();
            // Logged in from 1003: the user's details that the handler saves are fetched here too.
            if (code == 1 && step == 1 && mobile.fromSource == 1003 && userBean.getData() > 0) {
                // Assigned before the message is sent, so the value is already there when the
                // handler saves it.
                mobile.userInfo = client.getUserInfo(userBean.getData()).getData();
            }
            mobile.loginHandler.sendMessage(message);
        }else if(whatType==10551300){
            String mobileNumber = (String) params[1];
            ApiClient client = new ApiClient(mobile.context);
            // The raw result goes into arg1, and the handler treats 1 as a sent code.
            int code=client.resetPasswordVerify(mobileNumber);
            message.arg1=code;
            mobile.loginHandler.sendMessage(message);
        }
        return null;
    }
}
