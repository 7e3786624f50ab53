/*
 * Confirm handler for the preview adapter's unit dialog. It writes the typed number followed by
 * the unit label at the adapter's selectedUnit into the target view.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class UnitPickerClickListener implements DialogInterface.OnClickListener {
    final FollowUpPreviewAdapter adapter;
    final EditText input;
    final TextView target;
    final String[] units;

    UnitPickerClickListener(FollowUpPreviewAdapter adapter, EditText input, TextView target, String[] units) {
        this.adapter = adapter;
        this.input = input;
        this.target = target;
        this.units = units;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty field leaves the target unchanged. Otherwise input "3" with selectedUnit 0
        // shows "3" followed by units[0].
        if (!"".equals(input.getText().toString())) {
            target.setText(input.getText().toString() + units[adapter.selectedUnit]);
        }
    }
}
