/*
 * Page-change listener for TabFragment: it keeps the tab cursor and highlight in step with the
 * selected page and passes every event on to the owner's pageListener when one is set.
 */
package com.ralsadex.mhs.phone.ui.tab;

import android.support.v4.view.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    final TabFragment owner;
    /**
     * -1 until the first selection, so the first move animates from no previous tab.
     */
    int lastPage;

    PageChangeForwarder(TabFragment owner) {
        this.owner = owner;
        lastPage = -1;
    }

    // moves the cursor and the highlight to the new page, then forwards
    @Override
    public void onPageSelected(int position) {
        // Selecting the page that is already current skips the animation but is still forwarded.
        if (lastPage != position) {
            owner.animateCursor(lastPage, position);
            owner.highlightTab(lastPage, position);
            lastPage = position;
        }
        if (null != owner.pageListener) {
            owner.pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != owner.pageListener) {
            owner.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != owner.pageListener) {
            owner.pageListener.onPageScrollStateChanged(state);
        }
    }
}
