/*
 * Forwards a click on a weibo row's repost view to WeiboAdapter.itemClickListener with the status
 * and index 0, so receivers can tell it from a comment click only by the view.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

class WeiboRepostClickListener implements View.OnClickListener
{
	final WeiboAdapter adapter;
	final Object item;

	WeiboRepostClickListener(WeiboAdapter adapter, Object newsItem)
	{
		this.adapter = adapter;
		this.item = newsItem;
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
