/*
 * Click listener for the bulletin detail page that closes the activity hosting the fragment.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BulletinDetailFragment f;

    FinishClickListener(BulletinDetailFragment f) {
        this.f = f;
    }

    public void onClick(View view) {
        // finish self
        f.getActivity().finish();
    }
}
