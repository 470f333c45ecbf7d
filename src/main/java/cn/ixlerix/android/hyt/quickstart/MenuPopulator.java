/*
 * Adds one options-menu entry per name, pairing each with the drawable named at the same index of
 * the icon array, and reports whether anything was added.
 */
package cn.ixlerix.android.hyt.quickstart;

import android.content.Context;
import android.view.Menu;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

public class MenuPopulator {
	private Context context;
	private Menu menu;
	
	public MenuPopulator(Context context, Menu menu) {
		this.context = context;
		this.menu = menu;
	}
	
	/**
	 * Returns true only when both arrays are non-null, equally long and non-empty.
	 */
	public boolean populate(String[] menuNames, String[] menuIcons) {
		boolean added = false;
		if (menuNames != null && menuIcons != null 
				&& menuNames.length == menuIcons.length) {
			if (menuNames.length >= 1) {
				ResourceIdLookup ril = ResourceProvider.getLookup(context);
				
				for (int i = 0; i < menuNames.length; i++) {
					int icon = ril.getDrawableId(menuIcons[i]);
					// Ids and order both run from 1, so the first name becomes item 1.
					menu.add(Menu.NONE, i + 1, i + 1, menuNames[i]).setIcon(icon);
				}
				
				added = true;
			}
		}
		
		return added;
	}
}
