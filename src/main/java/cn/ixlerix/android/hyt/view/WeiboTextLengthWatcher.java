/*
 * Watches SendWeiboView's contentEdit and shows tipsText once the text reaches 140 characters,
 * hiding it again when the length drops below that.
 */
package cn.ixlerix.android.hyt.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalroro.android.common.utils.Logger;

class WeiboTextLengthWatcher implements TextWatcher {
    final SendWeiboView view;

    WeiboTextLengthWatcher(SendWeiboView v) {
        view = v;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the edit field itself rather than from the callback's sequence.
        // At 140 characters the tip shows and a log line is written; at 139 the tip is hidden if
        // it was showing.
        int length = view.contentEdit.getText().toString().length();
        if (length >= 140) {
            view.tipsText.setVisibility(View.VISIBLE);
            Logger.logWithTag("", "输入的字符长度不能大于" + 140);
        } else if (view.tipsText.getVisibility() == View.VISIBLE) {
            view.tipsText.setVisibility(View.INVISIBLE);
        }
    }
}
