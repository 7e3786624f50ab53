package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class ReloadOnLoginCallback implements PhoneBaseFragment.LoadFinishListener {
    final MyMessageFragment outer;

    ReloadOnLoginCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadFinished() {
        outer.superLoadFinishCallback();
    }

}
