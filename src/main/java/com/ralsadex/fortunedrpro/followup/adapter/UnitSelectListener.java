/*
 * Dialog button handler that joins the typed number with the unit currently selected in
 * PlanEditAdapter into one output text.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class UnitSelectListener implements android.content.DialogInterface.OnClickListener {
    final EditText input;
    final TextView output;

    final String[] units;

    final PlanEditAdapter owner;

    UnitSelectListener(PlanEditAdapter owner, EditText input, TextView output, String[] units) {
        this.owner = owner;
        this.input = input;
        this.output = output;
        this.units = units;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Empty input leaves the output unchanged; otherwise input "3" with selectedUnit 1 gives
        // "3" followed by units[1], with no space.
        if (!"".equals(this.input.getText().toString())) {

            // selectedUnit is read at click time, so it holds the value WheelChangeListener stored
            // on the last wheel change.
            this.output.setText(this.input.getText().toString() + this.units[this.owner.selectedUnit]);
        }

    }
}
