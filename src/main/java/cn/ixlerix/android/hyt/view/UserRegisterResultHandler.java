/*
 * Applies the registration task's results to UserRegisterAct. Message 1112 is the code check: when
 * both the response code and the returned value are 1, the registration completion screen opens
 * with the user's name and password; otherwise the code field shows an error. Message 1113 reports
 * whether a new code was sent.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import com.dalroro.android.common.ActivityRegistry;
import com.dalroro.android.common.utils.ToastUtils;
import cn.ixlerix.android.hyt.intent.IntentOpener;

class UserRegisterResultHandler extends Handler {
    final UserRegisterAct act;
    
	UserRegisterResultHandler(UserRegisterAct act){
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		int whatType = msg.what;
		if(whatType == 1112){
		    act.dismissDialogs();
			// msg.obj must hold an Integer whenever arg1 is 1, because it is unboxed here.
			if (msg.arg1 ==1 && ((Integer)msg.obj).intValue()==1) {
			    new IntentOpener(act.context).openRegisterPerfect(act.userBean.realName, act.userBean.pwd, 0);
			    // The activity is registered under "UserRegisterAct" rather than finished, so it
			    // stays in ActivityRegistry while the next screen shows.
			    ActivityRegistry.getInstance().register("UserRegisterAct", act);
			}else{
			    act.verificationEdit.setError(
			            act.getString(act.resources
                                .getStringId("mobileRegister_markInputError")));
			}
		}else if(whatType == 1113){
		    act.dismissDialogs();
			if (msg.arg1 == 1) {
			    ToastUtils.showBottomToast(act.context, act.getString(act.resources
                        .getStringId("mobileRegister_markInput")));
			} else {
			    ToastUtils.showBottomToast(act.context, act.getString(act.resources
                        .getStringId("mobileRegister_markRequestFail")));
			}
		}else{
            act.showToast(act.getString(act.resources
                    .getStringId("mobileRegister_registerFail")));
		}
	}
}
