/*
 * Checkbox handler for PlanEditAdapter rows that copies the checked state into the row's
 * FollowUpItem, whose isChecked starts out true.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PlanEditAdapter owner;
    final FollowUpItem item;

    ItemCheckedListener(PlanEditAdapter owner, FollowUpItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.item.isChecked = isChecked;
    }
}
