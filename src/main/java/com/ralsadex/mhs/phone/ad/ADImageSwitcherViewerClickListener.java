/*
 * Turns a tap on the image switcher viewer into a call to its onAdItemClick with the current index
 * and that ad.
 */
package com.ralsadex.mhs.phone.ad;

import android.view.View;

class ADImageSwitcherViewerClickListener implements View.OnClickListener
{
    final ADImageSwitcherViewer viewer;

    ADImageSwitcherViewerClickListener(ADImageSwitcherViewer owner)
    {
        super();
        viewer = owner;
    }

    @Override
    public void onClick(View v)
    {
        // The size check keeps currentIndex inside the list; with no data the tap is ignored.
        if (null != viewer.adData && null != viewer.adData.advertisements && viewer.adData.advertisements.size() > viewer.currentIndex)
        {
            viewer.onAdItemClick(viewer.currentIndex, viewer.adData.advertisements.get(viewer.currentIndex));
        }
    }
}
