/*
 * Handles the messages RegisterPerfectTask posts for UserRegisterPerfect on the handler's thread.
 * A picked photo (65538) is shown and uploaded. The upload result (100003) sets status and, on
 * code 1, stores the avatar URL in the session. The registration result (100002) saves the session
 * and user, closes collected activities and opens the main view. 168820740 shows the weibo profile
 * and keeps its id as the session id. A failed upload is recorded in status only and not retried
 * here.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.dao.UserDao;

import com.dalroro.android.common.ActivityCollector;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.bean.User;

class RegisterPerfectHandler extends Handler {
	
	final UserRegisterPerfect activity;

	RegisterPerfectHandler(UserRegisterPerfect activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == 65538) {
			
			// a photo was picked: show it and upload it
			if (msg.obj != null) {
				activity.avatarView.setImageBitmap((Bitmap) msg.obj);
				activity.newSubmitTask().execute(Integer.valueOf(100003));
			}
			
		} else if (msg.what == 100002) {
			
			activity.dismissDialogs();
			// Both arg1 (response code) and arg2 (response page-size field) must be 1; arg1 of 1
			// with any other arg2 shows the user-exists toast.
			if (msg.arg1 == 1) {
				if (msg.arg2 == 1) {
					
					UserBean userBean = (UserBean) msg.obj;
					activity.sessionData.setSessionId(String.valueOf(userBean.uid));
					activity.sessionData.setUserAvatar(userBean.avator);
					activity.sessionData.setUserName(userBean.getName());
					UserDao dao = new UserDao(activity.context);
					// A missing or empty server password is replaced by the one the user entered
					// before the user is saved.
					if (userBean.pwd == null || userBean.pwd.length() == 0) {
						userBean.pwd = activity.userPassword;
					}
					dao.saveUser(userBean);
						
					ActivityCollector.getInstance().finishAll();
					
					IntentOpener nav = new IntentOpener(activity.context);
					nav.openMainView();
					activity.finish();
					
				} else {
					ToastUtils.showBottomToast(activity.context, activity.getStringByName("userexists"));
				}
				
			} else {
				ToastUtils.showBottomToast(activity.context, activity.getStringByName("userRigistration_submiteed_error"));
			}
			
		} else if (msg.what == 100003) {
			
			activity.status = msg.arg1;
			if (msg.arg1 == 1) {
				activity.sessionData.setUserAvatar((String) msg.obj);
			  
			} 
			
		} else if (msg.what == 168820740) {
			
			activity.dismissDialogs();
			
			if (msg.arg1 == 1) {
				User userInfo = (User) msg.obj; 
				activity.showUserProfile(userInfo);
				activity.sessionData.setSessionId(String.valueOf(userInfo.getId()));
				
			} else {
				Logger.d("微博信息获取失败");
			}
			
		}
		
	}

}
