/*
 * Background task that sends the text in SendWeiboView's contentEdit through WeiboUtils.sendWeibo,
 * using the view's weiboType. It then posts the integer result to the view's handler as message
 * 20001. SendWeiboResultHandler consumes that message.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroro.api.weibo.WeiboUtils;

class SendWeiboTask extends AsyncTask<Integer, Object, Object> {
    final SendWeiboView view;

    SendWeiboTask(SendWeiboView v) {
        view = v;
    }

    private Object sendWeibo(Integer... params) {
        // With no parameters the dialog is dismissed here, because no result message will reach
        // the handler to dismiss it.
        if ((params == null) || (params.length < 1)) {
            if (view.dialog != null) {
                view.dialog.dismiss();
            }
            return null;
        }
        // 20001: send the entered text as a weibo
        if (params[0].intValue() == 20001) {
            String content = view.contentEdit.getText().toString();
            // Runs on the background thread; the int result is boxed into msg.obj, and the handler
            // unboxes it as an Integer.
            int sendResult = WeiboUtils.sendWeibo(view.activity, view.weiboType, content, null);
            Message message = Message.obtain();
            message.what = 20001;
            message.obj = sendResult;
            view.handler.sendMessage(message);
        }
        
        return null;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        return sendWeibo(params);
    }
}
