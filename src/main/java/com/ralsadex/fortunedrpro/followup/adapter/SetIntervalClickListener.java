/*
 * Click handler for a row's interval area. It opens the owner's interval dialog with the row's
 * value and unit views and its item, so confirming updates both.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class SetIntervalClickListener implements View.OnClickListener {
    final FollowUpEditAdapter owner;
    final int position;
    final FollowUpEditAdapter.ViewHolder holder;
    final FollowUpItem item;

    SetIntervalClickListener(FollowUpEditAdapter owner, int position, FollowUpEditAdapter.ViewHolder holder, FollowUpItem item) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is the first step, which shows a fixed label instead of an interval, so
        // clicks there are ignored.
        if (position != 0) {
            owner.showIntervalDialog(holder.gapValue, holder.gapUnit, item);
        }
    }
}
