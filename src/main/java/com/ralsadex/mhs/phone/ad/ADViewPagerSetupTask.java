/*
 * Pushes the latest ad views into the pager adapter and refreshes it. It then keeps every page
 * alive by setting the offscreen limit to the page count, so four ads give a limit of 4.
 */
package com.ralsadex.mhs.phone.ad;

class ADViewPagerSetupTask implements Runnable
{
    final ADViewPagerViewer2 viewer;

    ADViewPagerSetupTask(ADViewPagerViewer2 owner)
    {
        super();
        viewer = owner;
    }

    @Override
    public void run()
    {
        viewer.adapter.setViews(viewer.adViews);
        viewer.adapter.notifyDataSetChanged();
        viewer.viewPager.setOffscreenPageLimit(viewer.adapter.getCount());
    }
}
