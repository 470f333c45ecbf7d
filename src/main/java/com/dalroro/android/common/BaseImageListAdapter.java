/*
 * Abstract subclass that only passes context and items to BaseListAdapter; subclasses still write
 * getView.
 */
package com.dalroro.android.common;

import android.content.Context;

import java.util.List;

/**
 * The same adapter base as BaseListAdapter, under the name the avatar lists use.
 */
public abstract class BaseImageListAdapter extends BaseListAdapter {

	public BaseImageListAdapter(Context context, List<?> items) {
		super(context, items);
	}
}
