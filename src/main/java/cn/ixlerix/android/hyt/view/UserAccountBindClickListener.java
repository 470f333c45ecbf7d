/*
 * Dialog button listener that logs a v_USERACCOUNT report event noting its weiboType, then starts
 * binding that weibo type with the view's bindCallback, which receives the outcome.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.report.ReportAgent;

class UserAccountBindClickListener implements
        DialogInterface.OnClickListener {
    final UserAccountView accountView;
    final int weiboType;

    UserAccountBindClickListener(UserAccountView view, int wt) {
        accountView = view;
        weiboType = wt;
    }

    public void onClick(DialogInterface dialog, int which) {
        ReportAgent.logEventWithNote(accountView.activity, "v_USERACCOUNT",
                "weiboType=" + weiboType);
        WeiboUtils.bindWeibo(accountView.activity, weiboType,
                accountView.bindCallback);
    }
}
