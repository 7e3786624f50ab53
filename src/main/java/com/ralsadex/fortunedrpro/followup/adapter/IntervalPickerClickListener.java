package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.followup.FollowUpConstants;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

/**
 * Confirm handler for the interval dialog. An empty number field, or a number too long for an
 * int, leaves the views and the item unchanged.
 */
class IntervalPickerClickListener implements DialogInterface.OnClickListener {
    final FollowUpEditAdapter owner;
    final EditText input;
    final TextView target;
    final TextView unitView;
    final FollowUpItem item;

    IntervalPickerClickListener(FollowUpEditAdapter owner, EditText input, TextView target, TextView unitView, FollowUpItem item) {
        this.owner = owner;
        this.input = input;
        this.target = target;
        this.unitView = unitView;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!"".equals(input.getText().toString())) {
            try {
                Integer.parseInt(input.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The views are set first and the item is then parsed from them, so the item always
            // matches what the row shows.
            target.setText(input.getText().toString());
            unitView.setText(FollowUpConstants.dateUnits[owner.selectedUnit]);
            // The field accepts digits only, and the number was checked above to fit in an int.
            item.intervalTime = Integer.parseInt(target.getText().toString());
            item.intervalType = FollowUpConstants.indexOfDateUnit(unitView.getText().toString());
        }
    }
}
