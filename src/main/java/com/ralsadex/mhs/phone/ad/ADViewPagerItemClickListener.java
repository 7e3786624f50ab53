/*
 * Forwards an ad tap from the pager's views to ADViewPagerViewer2.onAdItemClick with the ad at the
 * tapped position. Positions outside the list, and taps with missing data, are ignored.
 */
package com.ralsadex.mhs.phone.ad;

import android.view.View;

class ADViewPagerItemClickListener implements BaseAdViewer.OnAdClickListener {
    final ADViewPagerViewer2 viewer;

    ADViewPagerItemClickListener(ADViewPagerViewer2 owner) {
        super();
        viewer = owner;
    }

    @Override
    public void onAdClick(BaseAdViewer adViewer, View view, int position) {
        if (position >= 0 && null != viewer.adData && null != viewer.adData.advertisements && position < viewer.adData.advertisements.size()) {
            viewer.onAdItemClick(position, viewer.adData.advertisements.get(position));
        }
    }
}
