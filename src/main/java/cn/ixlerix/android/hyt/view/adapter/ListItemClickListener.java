/*
 * Click handler tied to one WeiboAdapter item; it passes the clicked view, the item and 0 to the
 * adapter's itemClickListener, and does nothing while that listener is null.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

class ListItemClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        if(owner.itemClickListener != null) {
            owner.itemClickListener.onListItemPartClick(v, item, 0);
        }
    }

    ListItemClickListener(WeiboAdapter weiboAdapter, Object item) {
        this.owner = weiboAdapter;
        this.item = item;
    }

    final WeiboAdapter owner;
    final Object item;
}
