/*
 * Finishes the host activity when the left button of the list screen's header bar is tapped.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MyArticleCenterFragment fragment;

    CloseClickListener(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
