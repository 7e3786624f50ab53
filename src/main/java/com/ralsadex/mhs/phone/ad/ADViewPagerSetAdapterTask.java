/*
 * Attaches the viewer's adapter to its pager and links the indicator to the pager. It is posted
 * from bindViews, so it runs after the indicator field has been assigned.
 */
package com.ralsadex.mhs.phone.ad;

class ADViewPagerSetAdapterTask implements Runnable {
    final ADViewPagerViewer2 viewer;

    ADViewPagerSetAdapterTask(ADViewPagerViewer2 owner) {
        super();
        viewer = owner;
    }

    @Override
    public void run() {
        viewer.viewPager.setAdapter(viewer.adapter);
        viewer.indicator.setViewPager(viewer.viewPager);
    }
}
