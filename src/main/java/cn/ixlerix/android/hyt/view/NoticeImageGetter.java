/*
 * Supplies drawables for Html image tags by reading each tag's source string as a numeric drawable
 * resource id of the notice list screen.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

class NoticeImageGetter implements Html.ImageGetter  {
	
	final NoticeListView noticeListView;
	
	NoticeImageGetter(NoticeListView noticeListView) {
		this.noticeListView = noticeListView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer throws NumberFormatException, so image tags must
		// carry resource ids.
		int id = Integer.parseInt(source);
		Drawable d = noticeListView.getResources().getDrawable(id);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

		return d;
	}

}
