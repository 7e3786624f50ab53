/*
 * Result listener for pulls started by the alarm. Whatever the outcome, it schedules the next
 * alarm through startPullAlarm, which reads the poll time that PullResponseListener stored.
 */
package com.ralsadex.fortunedrpro.push;

import android.content.Context;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class RescheduleListener implements ResultListener {
    final PullAlarmListener owner;
    final Context context;
    
    RescheduleListener(PullAlarmListener owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
    
    @Override
    public void onResult(int errorCode, ResultData resultData) {
        //下次轮询重新计算时间
        PushMessageBus.startPullAlarm(context);
    }

}
