/*
 * Result listener for pulls started by triggerPull. On any result it clears
 * PushMessageBus.isPulling so that a later triggerPull can start a new pull.
 */
package com.ralsadex.fortunedrpro.push;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

final class ResetFlagListener implements ResultListener {
    
    @Override
    public void onResult(int errorCode, ResultData resultData) {
        synchronized (PushMessageBus.isPulling) {
            PushMessageBus.isPulling = false;
        }
    }
}
