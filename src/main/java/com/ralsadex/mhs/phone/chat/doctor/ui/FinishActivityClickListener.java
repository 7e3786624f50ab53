/*
 * Closes the host activity of the free consultation screen when the view it is attached to is
 * clicked, with no other cleanup.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {

    final FreeOutcallFragment fragment;

    FinishActivityClickListener(FreeOutcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
