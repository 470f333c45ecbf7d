/*
 * Returns a new CommonConfSaveHandlerImpl on every call; the context argument is not read, so
 * every caller gets the same handler type.
 */
package cn.ixlerix.android.hyt.service;

import android.content.Context;

import cn.ixlerix.android.hyt.bean.ConferenceBean;

/**
 * Picks the handler that parses a downloaded conference package and saves it.
 */
public class ConfSaveHandlerFactory {

	public static ConfSaveHandler<ConferenceBean> onCreateConfSaveHandler(Context context) {
		return new CommonConfSaveHandlerImpl();
	}
}
