/*
 * Turns an Html image source string into a drawable by parsing the string as a decimal resource id
 * and loading it through the owner's context.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter
{
	AnnounceAdapter owner;

	@Override
	public Drawable getDrawable(String source)
	{
		int drawableId=0;
		Drawable drawable = null;

		//通过资源id串得到资源id
		drawableId = Integer.parseInt(source);

		//获取资源所对应的图片
		drawable = owner.context.getResources().getDrawable(drawableId);
		// Html draws the image within these bounds, so they are set to the drawable's minimum
		// size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		return drawable;
	}
}
