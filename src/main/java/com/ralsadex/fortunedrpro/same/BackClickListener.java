/*
 * Closes the activity hosting SameFragment when the header bar's left button is tapped.
 */
package com.ralsadex.fortunedrpro.same;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SameFragment fragment;

    BackClickListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 返回
        fragment.getActivity().finish();
    }
}
