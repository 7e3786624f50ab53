/*
 * Click handler for the health-record screen's back button; it finishes the activity that hosts
 * the owning fragment.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final EmrHealthRecordFragment owner;

    BackClickListener3(EmrHealthRecordFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick( View v )
    {
        owner.getActivity().finish();
    }
}
