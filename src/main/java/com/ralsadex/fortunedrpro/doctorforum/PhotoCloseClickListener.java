/*
 * Closes the full-size photo screen: a tap on the photo finishes the hosting activity.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class PhotoCloseClickListener implements View.OnClickListener {

    final PhotoViewerFragment fragment;

    PhotoCloseClickListener(PhotoViewerFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
