/*
 * Opens the share panel for the news item shown in NewsDetailFragment once the user is logged in
 * and has a nickname set. It passes the fragment's share image, title and id into container
 * R.id.vContenBody1. The shared link is the page URL with "&type=1" appended.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.ui.ShareFragment;

class ShareClickListener implements View.OnClickListener
{
    final NewsDetailFragment fragment;

    ShareClickListener(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {

        if (LoginChecker.checkLogin(fragment, true)
                && ForumTopicListFragment.isNicknameSet(fragment
                        .getActivity()))
        {
            ShareFragment.showShareImageUrl(fragment.getActivity(),
                    R.id.vContenBody1, fragment.shareImageUrl,
                    fragment.shareTitle, "", fragment.imageUrlStr+"&type=1",
                    fragment.shareId);
        }
    }
}
