/*
 * Turns a broadcast carrying a FollowUpRecord in the "notificationBean" extra into a notification
 * titled 日程提醒. The notification's text is the record's name, and tapping it opens MainActivity.
 * AlarmUtil.scheduleReminder is what schedules these broadcasts.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		//提取消息内容
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The extra must hold a FollowUpRecord, because its id keys both the PendingIntent and the
		// notification.
		FollowUpRecord record = (FollowUpRecord) intent
				.getSerializableExtra("notificationBean");

        String content=record.name;
        PendingIntent p= PendingIntent.getActivity(context, (int)record.id , new Intent(context, MainActivity.class), 0);

        Notification n = new Notification(R.drawable.app_icon,"幸福医生",System.currentTimeMillis());
        n = Notification.Builder.recoverBuilder(context, n).setContentTitle("日程提醒").setContentText(content).setContentIntent(p).build();
        // The record id is also the notification id, so a later alarm for the same record replaces
        // the earlier notification instead of adding a second one.
        nm.notify((int)record.id, n);
        Log.d("debug", "收到");
	}
}
