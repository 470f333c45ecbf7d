/*
 * Supplies drawables for Html image tags by reading each tag's source as a numeric drawable
 * resource id of the event detail screen.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

class OnsiteImageGetter implements Html.ImageGetter  {
	
	final OnsiteEventInfo eventInfo;
	
	OnsiteImageGetter(OnsiteEventInfo activivity) {
		this.eventInfo = activivity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A non-numeric source throws NumberFormatException.
		int id = Integer.parseInt(source);
		Drawable d = eventInfo.getResources().getDrawable(id);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

		return d;
	}

}
