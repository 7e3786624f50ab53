/*
 * Receives the broadcast for one scheduled alarm and passes that alarm's stored extra to its
 * callback, so the payload comes from memory, not from the intent.
 */
package com.ralsadex.mhs.phone.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver extends BroadcastReceiver {

  final AlarmScheduler.ScheduledAlarm alarm;

  final AlarmScheduler scheduler;

  AlarmReceiver(AlarmScheduler.ScheduledAlarm alarm, AlarmScheduler scheduler) {
    this.alarm = alarm;
    this.scheduler = scheduler;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (alarm.callback != null) alarm.callback.onAlarm(context, alarm.extra);
  }
}
