/*
 * Background task for UserLogin. It performs either a password login (10551299, with name and
 * password) or an open login with a weibo auth token (11599875). It posts the response to
 * login.loginHandler with the same what value for UserLoginResultHandler. Results travel only
 * through that message.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroro.android.common.utils.ResponseData;
import cn.ixlerix.android.hyt.api.ApiClient;

class UserLoginTask extends AsyncTask<Object, Integer, Object> {
    final UserLogin login;

    UserLoginTask(UserLogin l) {
        this.login = l;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Without arguments nothing is posted, so the result handler never runs for this call.
        if (login.isNoArgs(params)) {
            return null;
        }

        int whatType = (Integer) params[0];
        Message message = Message.obtain();
        message.what = whatType;
        if (whatType == 10551299) {

            String name = (String) params[1];
            String pwd = (String) params[2];

            ApiClient client = new ApiClient(login.context);
            ResponseData<Long> userBean= client.login(1,name, pwd);
            int code = userBean.getCode();
            int step = userBean.getPageSize();
            message.arg1=code;
            message.arg2=step;
            // obj is left unset when the response has no data, and the handler then reports a
            // failed login.
            if(userBean.getData()!=null)
            	message.obj = userBean.getData();
            login.loginHandler.sendMessage(message);
        }else if (whatType == 11599875){
            String authToken = (String) params[1];
            ApiClient client = new ApiClient(login.context);
        	// The open login uses the uid and type that UserLoginBindCallback stored on the screen
        	// before starting this task.
        	ResponseData<Long> userBean =client.openBack("", authToken, "", login.bindWeiboUid, login.bindWeiboType,2, 2);
        	message.arg1=userBean.getCode();
        		message.obj = userBean.getData();
        	login.loginHandler.sendMessage(message);
        }
        return null;
    }
}
