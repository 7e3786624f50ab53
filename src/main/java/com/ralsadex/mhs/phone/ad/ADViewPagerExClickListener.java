/*
 * Forwards a page tap from a GenicADViewer to ADViewPagerExViewer.onAdItemClick, together with the
 * ad at that position.
 */
package com.ralsadex.mhs.phone.ad;

import android.view.View;

class ADViewPagerExClickListener implements GenicADViewer.OnItemClickListener
{
    final ADViewPagerExViewer viewer;

    ADViewPagerExClickListener(ADViewPagerExViewer owner)
    {
        super();
        viewer = owner;
    }

    @Override
    public void onItemClick(GenicADViewer gViewer, View view, int position)
    {
        // Positions outside 0 to size-1, and taps with missing ad data, are ignored.
        if (position >= 0 && null != viewer.adData && null != viewer.adData.advertisements && position < viewer.adData.advertisements.size())
        {
            viewer.onAdItemClick(position, viewer.adData.advertisements.get(position));
        }
    }
}
