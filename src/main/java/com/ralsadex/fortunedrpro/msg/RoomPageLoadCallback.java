/*
 * Load-finish listener for the room page. Like the clinic and default ones, it only forwards to
 * MyMessageFragment.superLoadFinishCallback.
 */
package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class RoomPageLoadCallback implements PhoneBaseFragment.LoadFinishListener {
    final MyMessageFragment outer;

    RoomPageLoadCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadFinished() {
        outer.superLoadFinishCallback();
    }

}
