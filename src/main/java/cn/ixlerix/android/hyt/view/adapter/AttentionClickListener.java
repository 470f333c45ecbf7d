/*
 * Click handler that WeiboListAdapter attaches to a row's attention button; it passes the clicked
 * view, that row's item and 0 to itemPartListener, and does nothing while that listener is null.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

class AttentionClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (owner.itemPartListener != null) {
            owner.itemPartListener.onListItemPartClick(v, item, 0);
        }
    }

    AttentionClickListener(WeiboListAdapter weiboListAdapter, Object item) {
        this.owner = weiboListAdapter;
        this.item = item;
    }

    final WeiboListAdapter owner;
    final Object item;
}
