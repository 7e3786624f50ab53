/*
 * Handles the server response of a message pull. On code 200 with data it first stores the next
 * poll time and then dispatches each returned message. It always forwards the result to the
 * wrapped listener.
 */
package com.ralsadex.fortunedrpro.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.push.PushBatch;
import com.ralsadex.mhs.phone.http.bean.push.PushMessage;

import java.util.Calendar;
import java.util.TimeZone;

final class PullResponseListener implements ResultListener {
    final Context context; 
    final ResultListener listener;
    
    PullResponseListener(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(int errorCode, ResultData resultData) {
        MhsLog.error("PushMessageBusImpl", "pullPushMessage end");
        if (errorCode == 200 && resultData != null) {
            // Assumes that a successful loadMessages result is a PushBatch.
            PushBatch batch = (PushBatch)resultData;
            //先保存轮询时间
            SharedPreferences sp = context.getSharedPreferences("push_spf", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // The next poll time is UTC now plus batch.delay in milliseconds: now 1000 with delay
            // 500 stores 1500, which startPullAlarm reads back under "push_cron".
            long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
            edit.putLong("push_cron", now + batch.delay);
            // commit writes synchronously, so the time is saved before any message is handled.
            edit.commit();
            //然后再处理消息，即使消息处理过程有异常，也将轮询时间保存下来。
            if (batch.messages != null) {
                for (PushMessage msg : batch.messages) {
                    try {
                        Gson gson = new Gson();
                        // Each message is serialized again to give dispatchMessage the original
                        // text to store.
                        String message = gson.toJson(msg);
                        PushMessageBus.dispatchMessage(context, msg, message, true);
                    } catch (Exception ex) {
                        
                    }
                }
            }
        }
        
        // Forwarded on errors and null data too, so RescheduleListener reschedules and
        // ResetFlagListener clears its flag whatever the outcome.
        if (listener != null) {
            listener.onResult(errorCode, resultData);
        }
        

    }
}
