/*
 * Click handler for a row's remove icon. It deletes the item at the captured position from the
 * owning adapter's list and redraws, unless ClickThrottle reports a rapid click.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.ClickThrottle;

class RemoveItemClickListener implements View.OnClickListener {
    final FollowUpEditAdapter owner;
    final int position;

    RemoveItemClickListener(FollowUpEditAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ignoring rapid repeats stops a double tap from removing the row that slides into this
        // position.
        if (!ClickThrottle.isRapidClick()) {
            owner.items.remove(position);
            // FollowUpEditAdapter rebuilds every row on redraw, so the remaining rows get
            // listeners with their new positions.
            owner.notifyDataSetChanged();
        }
    }
}
