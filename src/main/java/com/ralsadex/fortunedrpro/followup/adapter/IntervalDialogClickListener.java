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
    final TextView textview;
    final TextView textview1;
    final FollowUpAdapter adapter;

    IntervalDialogClickListener(FollowUpAdapter followUpAdapter, EditText editText, TextView textView, TextView textView2, FollowUpItem followUpItem) {
        this.adapter = followUpAdapter;
        this.input = editText;
        this.textview = textView;
        this.textview1 = textView2;
        this.bean = followUpItem;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Empty input leaves both views and the bean unchanged.
        if (!"".equals(this.input.getText().toString())) {
            this.textview.setText(this.input.getText().toString());
            // selectedUnit must be a valid index into dateUnits.
            this.textview1.setText(FollowUpConstants.dateUnits[this.adapter.selectedUnit]);
            // Non-numeric or out-of-int-range text throws NumberFormatException here, after both
            // views have already been updated.
            this.bean.intervalTime = Integer.parseInt(this.textview.getText().toString());
            // The unit is stored as its index, which is looked up again from the text shown.
            this.bean.intervalType = FollowUpConstants.indexOfDateUnit(this.textview1.getText().toString());
        }
    }
}
