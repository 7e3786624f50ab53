/*
 * Runs when the scheduled pull alarm fires. It drops the stored alarm handle and pulls messages,
 * and its RescheduleListener schedules the next alarm once the pull returns.
 */
package com.ralsadex.fortunedrpro.push;

import android.content.Context;
import android.os.Parcelable;

import com.ralsadex.mhs.phone.alarm.AlarmScheduler;

final class PullAlarmListener implements AlarmScheduler.AlarmCallback {

    @Override
    public void onAlarm(Context context, Parcelable extra) {
        PushMessageBus.freeAlarm(context);
        PushMessageBus.pullPushMessage(context, new RescheduleListener(this, context));
    }

}
