/*
 * Static helpers for calls. One maps a mode flag onto the system AudioManager; the others post a
 * single ongoing call notification whose icon differs for incoming and outgoing calls. Both notify
 * methods use one notification id, so each post replaces the previous one. Their call type
 * argument is not read.
 */
package com.jalroza.consultantionsdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.hisun.phone.core.voice.Device;

/**
 * 通话工具：音频模式、通话中的通知。
 */
public class CallUtils {

	private static final int CALL_NOTIFICATION_ID = 0x1c01;
	private static final String CHANNEL_ID = "voip_call";

	/** mode 1 恢复普通模式，其他值为通话模式 */
	public static void setAudioMode(Context context, int mode) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// A missing audio service is skipped silently.
		if (am != null) {
			// Mode 1 gives MODE_NORMAL; 0, as CallBase passes, gives MODE_IN_COMMUNICATION.
			am.setMode(mode == 1 ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	public static void notifyIncomingCall(Context context, Device.CallType type, String text, String title) {
		notifyCall(context, android.R.drawable.sym_call_incoming, text, title);
	}

	public static void notifyOutgoingCall(Context context, Device.CallType type, String text, String title) {
		notifyCall(context, android.R.drawable.sym_call_outgoing, text, title);
	}

	private static void notifyCall(Context context, int icon, String text, String title) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a notification service, nothing is posted.
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8 and later require a channel. Re-creating the same channel id on each call
			// updates its user-visible name to the text argument.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, text, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Marked ongoing, so the user cannot swipe it away.
		builder.setSmallIcon(icon).setContentText(text).setOngoing(true);
		// A null title leaves the notification without one.
		if (title != null) {
			builder.setContentTitle(title);
		}
		nm.notify(CALL_NOTIFICATION_ID, builder.build());
	}
}
