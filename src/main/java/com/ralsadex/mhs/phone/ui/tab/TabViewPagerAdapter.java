/*
 * Pager adapter for ViewTabFragment whose pages are plain views from the owner's ViewTabAdapter.
 * Each page view is made on demand, added to the pager and used as its own key, then removed when
 * the pager destroys it. The page count follows the tab adapter, and is zero while none is set;
 * the tab adapter is told which page is primary, and no state is saved or restored.
 */
package com.ralsadex.mhs.phone.ui.tab;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsadex.mhs.phone.ui.tab.adapter.ViewTabAdapter;

class TabViewPagerAdapter extends PagerAdapter {
    final ViewTabFragment owner;
    TabViewPagerAdapter(ViewTabFragment owner) {
        super();
        this.owner = owner;
    }

    // removes the page view from the pager
    @Override
    public void destroyItem(View container, int position, Object object) {
        if (null != object && object instanceof View) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    // page count
    @Override
    public int getCount() {
        return owner.tabAdapter == null ? 0 : owner.tabAdapter.getCount();
    }

    // tells the tab adapter which page is the current one
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        ( (ViewTabAdapter) owner.tabAdapter).onPrimaryItem(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // The tab adapter is cast to ViewTabAdapter, so a different TabAdapter type fails here.
        View view = ((ViewTabAdapter) owner.tabAdapter).getPageView(owner.mContext, position);

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity matches a page to its key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // no state is saved
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
