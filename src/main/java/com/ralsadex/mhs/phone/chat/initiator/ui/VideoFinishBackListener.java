/*
 * Back button listener for the video call finished screen that closes its activity.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class VideoFinishBackListener implements View.OnClickListener {

    final VideoCallFinishFragment f;

    VideoFinishBackListener(VideoCallFinishFragment f) {
        this.f = f;
    }

    public void onClick(View view) {
        //do nothing, just finish
        f.getActivity().finish();
    }
}
