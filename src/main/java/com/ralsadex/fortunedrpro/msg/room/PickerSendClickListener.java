/*
 * Confirm action of the doctor picker: it builds outputList from the checked rows, returns it as
 * the activity result and closes.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class PickerSendClickListener implements View.OnClickListener {
    final RoomDoctorPickerFragment fragment;

    PickerSendClickListener(RoomDoctorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.vMassSend) {
            // collectOutput must run first because it rebuilds outputList from the current check
            // state; without it the extra would carry an earlier list, or null before any send.
            this.fragment.collectOutput();
            Intent intent = new Intent();
            intent.putExtra("OUTLIST", this.fragment.outputList);
            // The result carries the checked doctors under "OUTLIST", possibly as an empty list.
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.getActivity().finish();
        }
    }
}
