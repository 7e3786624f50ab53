/*
 * Runs when charging for a video call ends. On code 200 it opens the call-finished screen with the
 * call length, and in every case it closes the video call activity.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;

class ChargeFinishCallback implements ResultListener {

    final ChatVideoInChating f;
    final long timeMillis;

    ChargeFinishCallback(ChatVideoInChating f, long timeMillis) {
        this.f = f;
        this.timeMillis = timeMillis;
    }

    @Override
    public void onResult(int result, ResultData data) {
        if (result == 200) {
            // Converts milliseconds to whole seconds, for example 125400 ms becomes 125, and the
            // finish screen then splits that into minutes and seconds.
            ChatNavigator.openVideoCallFinish(f, f.consultBrief, timeMillis / 1000);
        }
        // Runs outside the if, so a failed charge also closes the call screen.
        f.finish();
    }
}
