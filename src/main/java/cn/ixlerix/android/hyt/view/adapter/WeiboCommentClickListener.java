/*
 * Forwards a click on a weibo row's comment view to WeiboAdapter.itemClickListener with the bound
 * status and index 0, and ignores the click when no listener is set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

class WeiboCommentClickListener implements View.OnClickListener
{
	final WeiboAdapter adapter;
	final Object item;

    WeiboCommentClickListener(WeiboAdapter adapter, Object item)
    {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		if(adapter.itemClickListener != null)
		{
			adapter.itemClickListener.onListItemPartClick(view,item, 0);
		}
	}

}
