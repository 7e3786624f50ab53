package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class ReloadOnNetworkCallback implements PhoneBaseFragment.LoadFinishListener {
    final MyMessageFragment outer;

    ReloadOnNetworkCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadFinished() {
        outer.superLoadFinishCallback();
    }

}
