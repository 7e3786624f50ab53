/*
 * Shows advertisements as pages of a ViewPager with a circle indicator. bindViews finds the views
 * and posts the adapter hookup. onDataUpdated builds one ImageView per ad, posts them into the
 * shared adapter, and shows the indicator only for two or more ads. showNextAd advances the pager
 * and wraps to the first page.
 */
package com.ralsadex.mhs.phone.ad;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.ad.pager.AdPagerAdapter;
import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Show advertisements with ViewPager, this is deprecated fragment.
 */
@Deprecated
public class ADViewPagerViewer2 extends BaseAdViewer {
    protected ViewPager viewPager;
    protected CirclePageIndicator indicator;
    protected List<View> adViews = null;

    /**
     * The same adapter serves the fragment's whole lifetime; data changes replace its views rather
     * than the adapter itself.
     */
    protected AdPagerAdapter adapter = new AdPagerAdapter(null);

    public ADViewPagerViewer2() {
    }

    public ADViewPagerViewer2(String bannerTag) {
        super(bannerTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_ad_view_pager, container, false);

        bindViews(view);
        return view;
    }

    protected void bindViews(View container) {
        viewPager = (ViewPager) container.findViewById(R.id.vADViewPager);
        // Posting defers setAdapter until after this method returns, so the indicator found on the
        // next line is in place when the task runs.
        new ADViewPagerHandler(this, this).post(new ADViewPagerSetAdapterTask(this));
        indicator = (CirclePageIndicator) container.findViewById(R.id.vADIndicator);
        viewPager.setOnTouchListener(new ADViewPagerTouchListener(this));
    }

    @Override
    protected void onDataUpdated() {
        adViews = createAdViews(adData, new ADViewPagerItemClickListener(this));

        new WeakReferenceHandler(this).post(new ADViewPagerSetupTask(this));
        // Null or single-ad lists hide the indicator, since one page has nothing to switch to.
        if (null != adViews && adViews.size() >= 2) {

            indicator.setVisibility(View.VISIBLE);
        }else{
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showNextAd() {
        // Does nothing until pages exist; at the last page it wraps, so with 3 pages item 2 goes
        // to 0.
        if (viewPager.getChildCount() >= 1) {
            if (viewPager.getCurrentItem() + 1 >= adapter.getCount()) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    /**
     * position is unused; only the ad is handed to onAdClicked.
     */
    protected void onAdItemClick(int position, Advertisement ad) {

        onAdClicked(ad);
    }
}
