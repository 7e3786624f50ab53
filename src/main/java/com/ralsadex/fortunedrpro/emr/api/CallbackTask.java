/*
 * Base for workers that hand a result code and values to a ResultCallback, where CallbackRunnable
 * packages one result so it can be run later as a Runnable.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.mhs.android.service.DataWorker;

public abstract class CallbackTask extends DataWorker {
    private ResultCallback listener;

    public CallbackTask(ResultCallback callback, Object... args) {
        super(args);
        this.listener = callback;
    }

    protected class CallbackRunnable implements Runnable {
        private Integer code;
        private Object[] data;

        public CallbackRunnable(Integer result, Object... value) {
            this.code = result;
            this.data = value;
        }

        @Override
        public void run() {
            // A task built with a null callback runs without effect.
            if (listener != null) {
                listener.onResult(code, data);
            }
        }
    }

    public interface ResultCallback {
        void onResult(Integer result, Object... args);
    }
}
