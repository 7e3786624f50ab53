package com.ralsadex.mhs.phone.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;

/**
 * The banner view that pages through its ads, reporting taps through ADViewPagerClickListener
 * (the fragment form is ADViewPagerViewer2). A tapped ad opens its link.
 */
abstract class ADViewPagerViewer extends GenicADViewer {

    ADViewPagerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void onAdItemClick(int position, Advertisement ad) {
        openAdLink(ad);
    }
}
