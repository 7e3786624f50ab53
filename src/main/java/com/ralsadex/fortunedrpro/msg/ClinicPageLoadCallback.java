/*
 * Load-finish listener for the clinic page. It adds nothing of its own and hands each finished
 * load to MyMessageFragment.superLoadFinishCallback.
 */
package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class ClinicPageLoadCallback implements PhoneBaseFragment.LoadFinishListener {
    final MyMessageFragment outer;

    ClinicPageLoadCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadFinished() {
        outer.superLoadFinishCallback();
    }

}
