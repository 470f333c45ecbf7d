/*
 * Applies the results for the mobile registration screen to UserRegisterForMobile on the handler's
 * thread. A picked photo (65538) is shown and sent for upload by a new submit task, whose result
 * returns as 100003. A registration result (100002) saves the session and user, then routes to the
 * next screen. 168820740 carries a weibo user profile to show. The activity's status field and
 * this handler's avatarRetries counter carry the upload retry state from one message to the next.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.dao.UserDao;

import com.dalroro.android.common.ActivityCollector;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.bean.User;

class RegisterMobileHandler extends Handler {

	final UserRegisterForMobile activity;

	/**
	 * Only this handler reads or writes it, and it is set back to 0 whenever a new photo is shown.
	 */
	private int avatarRetries;
	
	RegisterMobileHandler(UserRegisterForMobile activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == 65538) {
			
			// a photo was picked: show it and upload it
			if (msg.obj != null) {
				activity.avatarView.setImageBitmap((Bitmap) msg.obj);
				avatarRetries = 0;
				activity.newSubmitTask().execute(Integer.valueOf(100003));
				
			}  	
			
		} else if (msg.what == 100002) {
			
			activity.dismissDialogs();
			// arg1 is the response code and arg2 the response's page-size field, both copied by
			// RegisterMobileTask; only 1 and 1 means the account was created.
			if (msg.arg1 == 1) {
				
				if (msg.arg2 == 1) {
					UserBean userBean = (UserBean) msg.obj;
					
					activity.sessionData.setSessionId(String.valueOf(userBean.uid));
					activity.sessionData.setUserAvatar(userBean.avator);
					activity.sessionData.setUserName(userBean.getName());
					
					UserDao dao = new UserDao(activity.context);
					// If the server returned no password, the one typed on this screen is stored,
					// so the saved user still has it.
					if (userBean.pwd == null || userBean.pwd.length() == 0) {
						userBean.pwd = activity.userPassword;
					}
					dao.saveUser(userBean);
					
					// All collected activities are closed first; fromSource then picks the
					// destination: 1003 opens AppointmentListView, 1004 only closes this screen,
					// and any other value opens MainView.
					ActivityCollector.getInstance().finishAll();
					
					if (activity.fromSource == 1003) {	
						Intent intent = new Intent();
						intent.setClass(activity, AppointmentListView.class);
						activity.startActivity(intent);
						activity.finish();
					} else if (activity.fromSource == 1004) {
						activity.finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(activity, MainView.class);
						activity.startActivity(intent);
						activity.finish();
					}

				} else {
		
					ToastUtils.showBottomToast(activity.context, activity.getString(activity.resourceIds.getStringId("userexists")));
					
				}
				
			} else {
				
				ToastUtils.showBottomToast(activity.context, activity.getString(activity.resourceIds.getStringId("userRigistration_submiteed_error")));
				
			}

		} else if (msg.what == 100003) {
			
			// status takes the upload code. A code other than 1 that is 3 or below starts another
			// upload, at most 3 times per picked photo.
			activity.status = msg.arg1;
			if (msg.arg1 == 1) {
				activity.sessionData.setUserAvatar((String) msg.obj);
			  
			} else if (activity.status <= 3 && avatarRetries++ < 3) {
				// retry the avatar upload
				activity.newSubmitTask().execute(Integer.valueOf(100003));
				activity.status++;
			} 
			
		} else if (msg.what == 168820740) {
			
			activity.dismissDialogs();
			
			if (msg.arg1 == 1) {
				User userInfo = (User) msg.obj; 
				activity.showUserProfile(userInfo);
												
			} else {
				Logger.d("微博信息获取失败");
			}
			
		}
		
	}

}
