/*
 * Click handler for the bulletin detail title bar's left button; it finishes the activity that
 * hosts the fragment.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class BulletinBackListener implements View.OnClickListener {
    final BulletinInfoFragment fragment;

    BulletinBackListener(final BulletinInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
