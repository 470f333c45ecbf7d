/*
 * Lists media entries by name with alternating row backgrounds, reusing rows through
 * MediaPlayViewHolder. The backing list is held by reference. clear and addItems change it and
 * notify observers while notifyEnabled is true, and notifyDataSetChanged resets that flag.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.MediaPlayBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.List;

public class MediaPlayAdapter extends BaseAdapter {
	private boolean notifyEnabled = true;
	/**
	 * Held by reference to the caller's list; clear checks it for null before clearing.
	 */
	private List<MediaPlayBean> items;
	private LayoutInflater inflater;
	ResourceIdLookup resourceHelper;
	SharedPreferences preferences;
	private int whiteBgRes,grayBgRes;
	

	public MediaPlayAdapter(List<MediaPlayBean> items, Context context) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resourceHelper = ResourceProvider.getLookup(context);
		// Both background drawables are resolved once, and their ids are reused for every row.
		whiteBgRes = resourceHelper.getDrawableId("list_wenjuan_white_selector_bg");
		grayBgRes = resourceHelper.getDrawableId("list_wenjuan_gray_selector_bg");
		preferences=context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
	}
	
	public void clear() {
		if(items!=null){
			items.clear();
		}
		if (notifyEnabled) {
			notifyDataSetChanged();
		}
	}

	public void addItems(List<MediaPlayBean> items) {
		if (items != null) {
			this.items.addAll(items);
			if (notifyEnabled) {
				notifyDataSetChanged();
			}
		}
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position >= items.size() ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MediaPlayViewHolder viewHolder;
		if (convertView == null) {
			// The layout and view ids are looked up by name on each new inflation rather than
			// cached.
			convertView = inflater.inflate(resourceHelper.getLayoutId("mediaplay"), null);
			viewHolder = new MediaPlayViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(resourceHelper.getViewId("mediaTxt"));
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (MediaPlayViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (obj != null) {
			MediaPlayBean md=(MediaPlayBean)obj;
			viewHolder.textView.setText(md.name);
			// Even positions get the white background and odd ones gray, e.g. position 3 is gray;
			// setting it on every bind replaces whatever a recycled row carried.
			if(position%2==0){
				viewHolder.textView.setBackgroundResource(whiteBgRes);
			}else{
				viewHolder.textView.setBackgroundResource(grayBgRes);
			}
		}
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Restores notifyEnabled after every notification.
		super.notifyDataSetChanged();
		notifyEnabled = true;
	}

	
}
