/*
 * Resolves img tags in ScheduleList's HTML, turning each src into a drawable bounded to its
 * minimum width and height.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ListImageGetter implements Html.ImageGetter {

	final ScheduleList list;

	ListImageGetter(ScheduleList sl) {
		this.list = sl;
	}

	@Override
	public Drawable getDrawable(String source) {
		// the img src holds a drawable resource id
		int resId = Integer.parseInt(source);

		Drawable drawable = list.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}
}
