/*
 * Load-finish listener for the default page. It keeps only the fragment and passes every finished
 * load on to superLoadFinishCallback.
 */
package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class DefaultPageLoadCallback implements PhoneBaseFragment.LoadFinishListener {
    final MyMessageFragment outer;

    DefaultPageLoadCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadFinished() {
        outer.superLoadFinishCallback();
    }

}
