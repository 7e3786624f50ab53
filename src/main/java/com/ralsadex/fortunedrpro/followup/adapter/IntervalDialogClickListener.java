package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.followup.FollowUpConstants;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

/**
 * Applies the entered interval and the selected unit to the bean.
 */
class IntervalDialogClickListener implements DialogInterface.OnClickListener {
    final FollowUpItem bean;
    final EditText input;
    final TextView valueView;
    final TextView unitView;
    final FollowUpAdapter adapter;

    IntervalDialogClickListener(FollowUpAdapter followUpAdapter, EditText editText, TextView valueTextView, TextView unitTextView, FollowUpItem followUpItem) {
        this.adapter = followUpAdapter;
        this.input = editText;
        this.valueView = valueTextView;
        this.unitView = unitTextView;
        this.bean = followUpItem;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Empty input, or a number too long for an int, leaves both views and the bean unchanged.
        if (!"".equals(this.input.getText().toString())) {
            try {
                Integer.parseInt(this.input.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            this.valueView.setText(this.input.getText().toString());
            // selectedUnit must be a valid index into dateUnits.
            this.unitView.setText(FollowUpConstants.dateUnits[this.adapter.selectedUnit]);
            this.bean.intervalTime = Integer.parseInt(this.valueView.getText().toString());
            // The unit is stored as its index, which is looked up again from the text shown.
            this.bean.intervalType = FollowUpConstants.indexOfDateUnit(this.unitView.getText().toString());
        }
    }
}
