/*
 * Click handler bound to one WeiboAdapter item that forwards the clicked view, the item and 0 to
 * itemClickListener, but only when that listener has been set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

class ListPartClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        if(owner.itemClickListener != null) {
            owner.itemClickListener.onListItemPartClick(v, item, 0);
        }
    }

    ListPartClickListener(WeiboAdapter weiboAdapter, Object item) {
        this.owner = weiboAdapter;
        this.item = item;
    }

    final WeiboAdapter owner;
    final Object item;
}
