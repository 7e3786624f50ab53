package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class ReloadOnLogoutCallback implements PhoneBaseFragment.LoadFinishListener {
    final MyMessageFragment outer;

    ReloadOnLogoutCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadFinished() {
        outer.superLoadFinishCallback();
    }

}
