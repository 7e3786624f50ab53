package com.ralsadex.mhs.phone.ui.medicineremind.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the system's per-minute time tick to a callback.
 */
public class TimeMinuterTickReceiver extends BroadcastReceiver {

    public interface TickCallback {
        void onTick(Context context, Intent intent);
    }

    /**
     * A registered receiver; unregister stops the ticks.
     */
    public static class TickHandle {
        private final TimeMinuterTickReceiver receiver;

        TickHandle(TimeMinuterTickReceiver receiver) {
            this.receiver = receiver;
        }

        public void unregister(Context context) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    private final TickCallback callback;

    private TimeMinuterTickReceiver(TickCallback callback) {
        this.callback = callback;
    }

    /**
     * ACTION_TIME_TICK reaches only receivers registered in code, so this registers one on the
     * application context.
     */
    public static TickHandle register(Context context, TickCallback callback) {
        TimeMinuterTickReceiver receiver = new TimeMinuterTickReceiver(callback);
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        return new TickHandle(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            callback.onTick(context, intent);
        }
    }
}
