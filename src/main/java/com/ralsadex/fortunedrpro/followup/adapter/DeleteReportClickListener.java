/*
 * Click handler for a row's delete-report icon. It detaches the report entries from one follow-up
 * item and hides that row's report area straight away, without notifying the adapter.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class DeleteReportClickListener implements View.OnClickListener {
    final FollowUpEditAdapter owner;
    final FollowUpItem item;
    final FollowUpEditAdapter.ViewHolder holder;

    DeleteReportClickListener(FollowUpEditAdapter owner, FollowUpItem item, FollowUpEditAdapter.ViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With the list null, the next getView takes the no-report branch, so the row stays hidden
        // after any redraw.
        item.flupItemMp = null;
        holder.reportLayout.setVisibility(View.GONE);
    }
}
