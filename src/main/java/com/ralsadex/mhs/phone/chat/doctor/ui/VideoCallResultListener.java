/*
 * On any response code other than 200, it calls ChatVideoInChating.disableEndCallTemporarily. A
 * 200 result does nothing, and the data argument is never read.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * result listener that reacts to a failed request
 *
 */
class VideoCallResultListener implements ResultListener{

    final ChatVideoInChating owner;

    VideoCallResultListener(ChatVideoInChating owner2){
        owner = owner2;
    }

    @Override
    public void onResult(int code, ResultData data) {
        if(code != 200){
            owner.disableEndCallTemporarily();
        }

    }

}
