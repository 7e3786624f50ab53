/*
 * Opens FollowUpAdapter's interval picker for a row, passing the row's interval value and unit
 * views and the item to edit.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class TimeClickListener implements View.OnClickListener {
    final int position;
    final FollowUpAdapter.ViewHolder holder;
    final FollowUpItem item;

    final FollowUpAdapter adapter;

    TimeClickListener(FollowUpAdapter adapter, int position, FollowUpAdapter.ViewHolder holder, FollowUpItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    public void onClick(View view) {
        // Position 0 is the first follow-up, which shows a first-visit label instead of an
        // interval, so taps on it do nothing.
        if (this.position != 0) {
            this.adapter.showTimePicker(this.holder.gapValueView, holder.gapUnitView, this.item);
        }
    }
}
