/*
 * Copies the items passed in into its own ArrayList, so later changes to the caller's list are not
 * seen, while getItems hands out that internal list itself. Each add, insert, clear or set ends in
 * notifyDataSetChanged. Parts bound with bindItemPart get an ItemPartClickListener holding item
 * and position, and loadImage pairs ImageLoader with a ListImageCallback and the view's tag so a
 * late image reaches only the view still waiting for that url.
 */
package com.dalroro.android.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.view.OnListItemPartClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: holds the items, the inflater and the image loader; subclasses only write
 * getView. Parts of a row bound with bindItemPart report clicks to the OnListItemPartClickListener.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	private List items;
	private LayoutInflater inflater;
	// Package-private so ItemPartClickListener reads it at click time; a listener set after
	// binding still applies to rows already bound.
	OnListItemPartClickListener itemPartClickListener;

	/**
	 * A null list starts the adapter empty.
	 */
	public BaseListAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = new ArrayList();
		if (items != null) {
			this.items.addAll(items);
		}
		inflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws instead of giving null.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getItems() {
		return items;
	}

	// Clears then adds, so a null list leaves the adapter empty, with one notify for both steps.
	public void setItems(List<?> list) {
		items.clear();
		addItems(list);
	}

	public void addItem(Object item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addItems(List<?> list) {
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addData(List<?> list) {
		addItems(list);
	}

	/**
	 * Puts the list in front of the item at position (0 = at the top).
	 */
	public void insertItems(List<?> list, int position) {
		if (list != null) {
			items.addAll(position, list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void clearData() {
		clear();
	}

	public void setOnItemPartClickListener(OnListItemPartClickListener listener) {
		this.itemPartClickListener = listener;
	}

	/**
	 * Makes part clickable; a click reports part, item and position to the item-part listener.
	 */
	protected void bindItemPart(View part, Object item, int position) {
		// A fresh listener on each bind means a recycled part reports its current item and
		// position.
		part.setOnClickListener(new ItemPartClickListener(this, item, position));
	}

	/**
	 * Shows the cached image at once, or the default drawable until the loader calls back. The url
	 * is kept in the view's tag, so a recycled row does not take an image meant for its old item.
	 */
	protected void loadImage(String url, ImageView imageView, View progress, int defaultResId) {
		// The tag is set before the empty check, so an empty url also makes any earlier pending
		// image for this view be ignored.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultResId);
			return;
		}
		Drawable drawable = ImageLoader.getInstance(context).loadDrawable(context, url, new ListImageCallback(imageView, progress));
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
		} else {
			imageView.setImageResource(defaultResId);
		}
	}
}
