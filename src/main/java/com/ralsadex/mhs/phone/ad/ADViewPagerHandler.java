/*
 * A WeakReferenceHandler whose message callback does nothing; ADViewPagerViewer2.bindViews uses it
 * to post a runnable for later.
 */
package com.ralsadex.mhs.phone.ad;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class ADViewPagerHandler extends WeakReferenceHandler {
    final ADViewPagerViewer2 viewer;

    ADViewPagerHandler(ADViewPagerViewer2 owner, Object target) {
        super(target);
        viewer = owner;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }
}
