/*
 * Finishes the host activity when the left header button of the PC new-article screen is tapped.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;

class PcNewArticleCloseListener implements View.OnClickListener {
    final PcNewArticleFragment fragment;

    PcNewArticleCloseListener(PcNewArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
