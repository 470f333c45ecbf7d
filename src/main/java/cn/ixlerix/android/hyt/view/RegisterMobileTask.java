/*
 * Background worker for UserRegisterForMobile. params[0] selects the action and becomes the what
 * of a Message posted to the activity's handler. 100002 registers the UserBean in params[1]
 * through ApiClient, and 100003 uploads the picked photo as a JPEG through the activity's helper.
 * Any other code posts nothing, and the task returns null either way.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.entity.MediaBean;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.StringUtils;

class RegisterMobileTask extends AsyncTask<Object , Integer, Object> {

	final UserRegisterForMobile activity;
	
	RegisterMobileTask(UserRegisterForMobile activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		Integer action = (Integer)params[0];
		Message msg = Message.obtain();
		msg.what = action;
		
		if (action.intValue() == 100002) {
			
			UserBean user = (UserBean) params[1];
			// An avatar URL already stored in the session by an earlier 100003 upload replaces the
			// bean's avatar; an empty value leaves the bean unchanged.
			String link = SessionData.getInstance(activity.context).getUserAvatar();
			if (!StringUtils.isEmpty(link)) {
				user.avator = link;
			}
			ApiClient client = new ApiClient(activity.context);
			ResponseData<UserBean> data = client.register(user);	
			msg.arg1 = data.getCode();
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
			
		}
		
		return null;
	}

}
