/*
 * Background task for UserRegisterAct. Using act.helper, it either checks act.verificationCode for
 * act.mobile (1112) or asks for a new code (1113). It then posts a message with the same what
 * value to act.handler.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroro.android.common.utils.ResponseData;

class UserRegisterTask extends AsyncTask<Object, Integer, Object> {
    final UserRegisterAct act;
    
	UserRegisterTask(UserRegisterAct act){
		this.act = act;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params must start with an Integer; values other than 1112 and 1113 fall through the
		// switch and post nothing.
		int what = (Integer) params[0];
		// 1112: verify the entered code, 1113: request a new code
		switch (what) {
		case 1112:
			ResponseData<Integer> response=act.helper.verifyPhone(act.mobile,
			        act.verificationCode);
			Message msg1 = Message.obtain();
			msg1.what=1112;
			msg1.obj=response.getData();
            msg1.arg1=response.getCode();
			act.handler.sendMessage(msg1);
			break;
		case 1113:
				int code=act.helper.sendVerifyCode(act.mobile);
				Message msg2 = Message.obtain();
				msg2.what=1113;
				msg2.arg1=code;
				act.handler.sendMessage(msg2);
			break;
		}
		return null;
	}

}
