/*
 * Puts a notification on the channel hyt_notify just before it is posted: below API 26 it is
 * returned as is, otherwise the channel is created if missing and the notification is rebuilt with
 * its id.
 */
package cn.ixlerix.android.hyt.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.ixlerix.android.hyt.resource.ResourceProvider;

/**
 * The status-bar channel the app's notifications are posted on: from Android 8 on, a notification
 * without a channel is not shown.
 */
public class NotifyChannel {
	static final String ID = "hyt_notify";

	/**
	 * The notification, put on the app's channel (created on first use) where the system has
	 * channels.
	 */
	public static Notification apply(Context context, NotificationManager manager, Notification notification) {
		if (Build.VERSION.SDK_INT < 26) {
			return notification;
		}
		if (manager.getNotificationChannel(ID) == null) {
			String name = context.getString(ResourceProvider.getLookup(context).getStringId("app_name"));
			manager.createNotificationChannel(new NotificationChannel(ID, name, NotificationManager.IMPORTANCE_DEFAULT));
		}
		// recoverBuilder rebuilds a builder from the given notification, so its content is kept
		// and only the channel id changes; the result is a new object.
		return Notification.Builder.recoverBuilder(context, notification).setChannelId(ID).build();
	}
}
