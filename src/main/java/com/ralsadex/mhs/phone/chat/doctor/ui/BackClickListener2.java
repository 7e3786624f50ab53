/*
 * Back-button handler for ConsultRecordFragment: a click finishes the hosting activity, closing
 * the record screen.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final ConsultRecordFragment owner;

    BackClickListener2(ConsultRecordFragment frg) {
        owner = frg;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
