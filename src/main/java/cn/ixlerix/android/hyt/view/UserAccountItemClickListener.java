/*
 * Handles a pick in the default-weibo chooser. It checks the row, closes and clears the view's
 * defaultWeiboDialog, maps the picked text to a weibo type, and acts only when that type differs
 * from the current default. An already bound type becomes the default and the account list is
 * redrawn. An unbound type goes to bindOrConfirm with the bind prompt.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalroro.api.weibo.WeiboConfig;

class UserAccountItemClickListener implements AdapterView.OnItemClickListener {
    final UserAccountView accountView;
    final ListView listView;
    final String[] weiboNames;
    final int defaultWeiboType;
    final WeiboConfig weiboConfig;

    UserAccountItemClickListener(UserAccountView view, ListView lv,
            String[] names, int dwt, WeiboConfig wc) {
        accountView = view;
        listView = lv;
        weiboNames = names;
        defaultWeiboType = dwt;
        weiboConfig = wc;
    }

    public void onItemClick(AdapterView<?> adapterView, View itemView,
            int position, long id) {
        listView.setItemChecked(position, true);
        accountView.defaultWeiboDialog.dismiss();
        accountView.defaultWeiboDialog = null;

        final String item = (String) adapterView.getAdapter().getItem(position);
        // weibo types: 1 Sina, 2 Tencent, 3 NetEase
        int weiboType = -1;
        // The type follows the order of weiboNames: text equal to entry 0 gives 1, entry 1 gives 2
        // and entry 2 gives 3. Any other text keeps -1, so nothing further happens.
        if (item.equals(weiboNames[0])) {
            weiboType = 1;
        } else if (item.equals(weiboNames[1])) {
            weiboType = 2;
        } else if (item.equals(weiboNames[2])) {
            weiboType = 3;
        }

        // Picking the type already held in defaultWeiboType changes nothing. That value was
        // captured when the listener was built, so with default 2, picking entry 1 is ignored.
        if ((weiboType != -1) && (defaultWeiboType != weiboType)) {
            if (weiboConfig.isExistWeibo(weiboType)) {
                weiboConfig.setDefaultWeibo(weiboType);
                accountView.showAccounts();
            } else {
                String msg = accountView.getString(accountView.resourceIds
                        .getStringId("weibo_bind_dialogTxt"));
                accountView.bindOrConfirm(weiboType, msg, false);
            }
        }
    }
}
