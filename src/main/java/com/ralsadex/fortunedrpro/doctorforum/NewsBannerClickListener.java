/*
 * Opens the news item behind the banner currently shown, chosen by the fragment's
 * currentBannerType. Type 0, which holds until a banner with an item is shown, makes a tap do
 * nothing.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class NewsBannerClickListener implements View.OnClickListener {

    final DoctorNewsFragment fragment;

    NewsBannerClickListener(DoctorNewsFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        switch (fragment.currentBannerType) {
            case 1:
                ForumNavigator.openNewsDetail(fragment.mContext, fragment.firstBannerNews);
                break;
            case 2:
                ForumNavigator.openNewsDetail(fragment.mContext, fragment.secondBannerNews);
                break;
            case 3:
                ForumNavigator.openNewsDetail(fragment.mContext, fragment.thirdBannerNews);
                break;
        }
    }
}
