/*
 * A WheelScrollListener whose scroll start and end callbacks do nothing; it holds the
 * SelectDateFragment it was built with but does not read it.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.WheelScrollListener;

class EmptyWheelListener implements WheelScrollListener {
    final SelectDateFragment fragment;
    EmptyWheelListener(SelectDateFragment selectDateFragment) {
        fragment = selectDateFragment;
    }

    @Override
    public void onScrollStart(AbstractWheel wheel) {

    }

    @Override
    public void onScrollEnd(AbstractWheel wheel) {

    }
}
