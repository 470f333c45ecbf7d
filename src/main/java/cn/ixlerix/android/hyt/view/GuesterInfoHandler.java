/*
 * Dispatches results posted to the guest info screen by message code, always dismissing the
 * progress indicator first. 1000 logs whether the flower vote succeeded, 2000 stores the server
 * applause counts locally and refreshes the flower text, 4000 only refreshes that text, and 5000
 * maps the follow result to a toast. 4 shows a long toast and 3 a dialog with the message text.
 * 3000 is ignored and any other code opens the dialog with that id.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.dao.ApplauseDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;

class GuesterInfoHandler extends Handler {

	Context context;
	final GuesterInfoView guesterInfoView;

	public GuesterInfoHandler(GuesterInfoView guesterInfoView, Context context) {
		super();
		this.guesterInfoView = guesterInfoView;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		guesterInfoView.dismissProgress();
		int what = msg.what;
		if (what == 4) {
			if (msg.obj != null) {
				guesterInfoView.dialogMessage = msg.obj.toString();
			}
			Toast.makeText(guesterInfoView.rootActivity, guesterInfoView.dialogMessage, Toast.LENGTH_LONG)
					.show();
		} else if (what == 1000) {
			// obj must be an Integer; a result of 1 counts as success and anything else as
			// failure.
			int result = ((Integer) msg.obj).intValue();
			if (result == 1) {
				Logger.log("GuesterInfoView", 
						guesterInfoView.getResources().getString(
								guesterInfoView.resHelper
										.getResourceId("sendFlowerSuccess")));
			} else {
				Logger.log("GuesterInfoView", 
						guesterInfoView.getResources().getString(
								guesterInfoView.resHelper
										.getResourceId("sendFlowerFail")));
			}
		} else if (what == 2000) {
			ResponseData<ApplauseBean> rd = (ResponseData<ApplauseBean>) msg.obj;
			if (rd.getCode() == 1) {
				ApplauseBean applause = rd.getData();
				if (applause != null) {
					// cid, id and type 2 are filled in before update, which is the same key
					// GuesterInfoLoadTask queries for request 4000.
					ApplauseDao dao = new ApplauseDao(this.context);
					applause.cid = guesterInfoView.guest.cid;
					applause.id = guesterInfoView.guest.id;
					applause.type = 2;
					dao.update(applause);

					// Only flowCount comes from the server; localFlowCount is left as it was.
					guesterInfoView.flowCount = applause.flow;
					guesterInfoView.refreshFlowerText();
				} else {
					Logger.log("GuesterInfoView", 
							"获取送花数据失败!");
				}
			} else {
				Logger.log("GuesterInfoView", 
						"获取送花数据失败!");
			}
		} else if (what == 4000) {
			guesterInfoView.refreshFlowerText();
		} else if (what == 3) {
			if (msg.obj != null) {
				guesterInfoView.dialogMessage = (String) msg.obj;
			}
			guesterInfoView.showDialogById(what);
		} else if (what == 5000) {
			guesterInfoView.dismissProgress();
			int code = msg.arg1;
			// 1 selects the success string, 80103 selects weibo_addfriend_exsit, and any other
			// code selects the failure string.
			if (code == 1) {
				guesterInfoView.showToast(guesterInfoView.getResources().getString(
						guesterInfoView.resHelper.getResourceId("attentSuccess")));
			} else if (code == 80103) {
				guesterInfoView.showToast(guesterInfoView.getResources().getString(
						guesterInfoView.resHelper.getResourceId("weibo_addfriend_exsit")));
			} else {
				guesterInfoView.showToast(guesterInfoView.getResources().getString(
						guesterInfoView.resHelper.getResourceId("attentFail")));
			}
		} else if (what != 3000) {
			guesterInfoView.showDialogById(msg.what);
		}
	}
}
