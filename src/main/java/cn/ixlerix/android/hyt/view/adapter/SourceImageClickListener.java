/*
 * Click handler that WeiboListAdapter attaches to the retweeted post's image; it passes the
 * clicked view, that row's item and 0 to itemPartListener when one is set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

class SourceImageClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (owner.itemPartListener != null) {
            owner.itemPartListener.onListItemPartClick(v, item, 0);
        }
    }

    SourceImageClickListener(WeiboListAdapter weiboListAdapter, Object item) {
        this.owner = weiboListAdapter;
        this.item = item;
    }

    final WeiboListAdapter owner;
    final Object item;
}
