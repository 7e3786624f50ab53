/*
 * Click listener for the appraisal page's title bar back button that closes the activity hosting
 * the fragment.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class AppraiseBackListener implements View.OnClickListener {

    final AppraiseFragment f;

    AppraiseBackListener(AppraiseFragment f) {
        this.f = f;
    }

    public void onClick(View view) {
        // finish self
        f.getActivity().finish();
    }
}
