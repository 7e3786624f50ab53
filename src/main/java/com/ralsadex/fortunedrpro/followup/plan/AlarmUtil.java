/*
 * Schedules a one-shot RTC_WAKEUP alarm that broadcasts a FollowUpRecord to AlarmReceiver. The
 * alarm time is the given date-time moved earlier by the record's reminder offset.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

public class AlarmUtil {
	private static final String TAG="AlarmUtil";
	public static void scheduleReminder(Context context, String time,Serializable bean) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 创建PendingIntent
		Intent in = new Intent(context, AlarmReceiver.class);
	
		in.putExtra("notificationBean", bean);
		FollowUpRecord item=(FollowUpRecord)bean;
		// FLAG_CANCEL_CURRENT, with the record id as request code, replaces any alarm already
		// pending for the same record id.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				(int)item.id, in, PendingIntent.FLAG_CANCEL_CURRENT);
		Calendar c = Calendar.getInstance();
	
		try {
			c.setTime(DateFormats.dateTimeFormat.parse(time));
			Log.d("debug",item.remindUnit+"++"+item.remindTime);
			// Unit 0 moves the time back by minutes, 1 by hours and 2 by days. For example, 10:00
			// with unit 1 and remindTime 2 fires at 08:00. Any other unit leaves the time as
			// given.
			switch(item.remindUnit){
			case 0://min
				// For the minute unit, a remindTime of -1 means no offset, so the alarm fires at
				// the given time itself.
				if (item.remindTime!=-1){
					c.add(Calendar.MINUTE,-item.remindTime);
				}
				break;
			case 1:
				c.add(Calendar.HOUR_OF_DAY, -item.remindTime);
				break;
			case 2:
				c.add(Calendar.DATE, -item.remindTime);
				break;
			}
		}catch (ParseException ex){
		}
		// 设置PendingIntent在指定的时间调用
		Log.d("debug",""+DateFormats.dateTimeFormat.format(c.getTime()));
		// If parsing failed, c still holds the moment getInstance was called, so the alarm is set
		// for that moment.
		alarmManager.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(), sender);
	
	}
}
