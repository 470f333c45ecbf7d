/*
 * Grid adapter over the string array letter_array, looked up by name through ResourceIdLookup;
 * each cell is a TextView from the layout char_textview showing one entry, and the position
 * doubles as item id.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

/**
 * 字母索引栏适配器: one cell per entry of the letter_array ("#" then A-Z); a tap on a cell jumps
 * the list to the entries of that letter.
 */
public class CategoryGridAdapter extends BaseAdapter {

	private String[] letters;
	private LayoutInflater inflater;
	private int itemLayoutId;

	public CategoryGridAdapter(Activity activity) {
		ResourceIdLookup resHelper = ResourceProvider.getLookup(activity);
		letters = activity.getResources().getStringArray(resHelper.getArrayId("letter_array"));
		itemLayoutId = resHelper.getLayoutId("char_textview");
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * "#" for the first cell, otherwise the cell's letter.
	 */
	public String getLetter(int position) {
		return letters[position];
	}

	@Override
	public int getCount() {
		return letters.length;
	}

	@Override
	public Object getItem(int position) {
		return letters[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed with attachToRoot false so the cell gets its layout params
			// while the grid does the attaching; a recycled cell only has its text replaced.
			convertView = inflater.inflate(itemLayoutId, parent, false);
		}
		((TextView) convertView).setText(letters[position]);
		return convertView;
	}
}
