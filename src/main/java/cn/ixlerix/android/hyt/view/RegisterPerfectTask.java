/*
 * Background worker for UserRegisterPerfect. params[0] picks the action and becomes the what of a
 * Message posted to the activity's handler, with the response code in arg1 and the payload in obj.
 * 100002 registers params[1] through the activity's helper, and 100003 uploads the picked photo as
 * a JPEG. 168820740 looks up the weibo user named by activity.userName. Any other code posts
 * nothing, and the task returns null.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.entity.MediaBean;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.api.weibo.SinaWeiboUtils;
import com.dalroro.api.weibo.bean.User;

class RegisterPerfectTask extends AsyncTask<Object , Integer, Object> {
	
	final UserRegisterPerfect activity;

	RegisterPerfectTask(UserRegisterPerfect activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		Integer action = (Integer)params[0];
		Message msg = Message.obtain();
		msg.what = action;

		if (action.intValue() == 100002) {
			
			UserBean user = (UserBean) params[1];
			// A previously uploaded avatar URL from the session overrides the bean's avatar field;
			// an empty value keeps the bean's own.
			String link = SessionData.getInstance(activity.context).getUserAvatar();				
			if (!StringUtils.isEmpty(link)) {
				user.avator = link;
			}	
			ResponseData<UserBean> data = activity.helper.register(user);
			msg.arg1 = data.getCode();
			// Only registration fills arg2, which the handler checks as a second success flag.
			msg.arg2 = data.getPageSize();
			msg.obj = data.getData();
			activity.handler.sendMessage(msg);
			
		} else if (action.intValue() == 100003) {
			
			MediaBean bean = new MediaBean();
			bean.contentType = "image/jpg";  
			bean.extension   = ".jpg";  
			bean.filePath    = activity.mediaPicker.getFilePath();
			ResponseData<String> data = activity.helper.uploadImage(bean);
			msg.arg1 = data.getCode();
			msg.obj = data.getData();
			activity.handler.sendMessage(msg);
			
		} else if (action.intValue() == 168820740) {
			
			ResponseData<User> data = SinaWeiboUtils.viewUserInfo(activity.context, activity.userName, "");
			msg.arg1 = data.getCode();
			msg.obj = data.getData();
			activity.handler.sendMessage(msg);
			
		}

		return null;
	}

}
