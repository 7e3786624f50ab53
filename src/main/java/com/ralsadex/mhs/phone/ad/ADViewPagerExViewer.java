package com.ralsadex.mhs.phone.ad;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paging banner view that reports taps through ADViewPagerExClickListener.
 */
abstract class ADViewPagerExViewer extends ADViewPagerViewer {

    ADViewPagerExViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
