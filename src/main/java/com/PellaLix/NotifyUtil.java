/*
 * Posts a single-line notification on a fixed channel. Each call builds it from the given intent,
 * icon, texts and sound, vibration and light flags, then shows it under the id given at
 * construction.
 */
package com.PellaLix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 通知栏消息，notifyId 相同的通知互相覆盖。
 */
public class NotifyUtil {
	private static final String CHANNEL_ID = "notify_normal";
	private Context mContext;
	private int notifyId;
	private NotificationManager nm;

	public NotifyUtil(Context context, int notifyId) {
		this.mContext = context;
		this.notifyId = notifyId;
		nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 单行文字的普通通知
	public void notify_normal_singline(PendingIntent pendingIntent, int smallIcon, String ticker,
			String title, String content, boolean sound, boolean vibrate, boolean lights) {
		Notification.Builder builder;
		// Creating the channel on every call does no harm, because re-creating an existing channel
		// id keeps its current importance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 8.0 以上需要通知渠道
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		// Flags are OR-ed together, so sound plus vibrate yields DEFAULT_SOUND | DEFAULT_VIBRATE.
		// All false leaves 0, meaning no defaults are applied.
		int defaults = 0;
		if (sound)
			defaults |= Notification.DEFAULT_SOUND;
		if (vibrate)
			defaults |= Notification.DEFAULT_VIBRATE;
		if (lights)
			defaults |= Notification.DEFAULT_LIGHTS;
		// setAutoCancel(true) removes the notification once the user taps it and the content
		// intent fires.
		builder.setContentIntent(pendingIntent)
				.setSmallIcon(smallIcon)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(content)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(defaults);
		nm.notify(notifyId, builder.build());
	}
}
