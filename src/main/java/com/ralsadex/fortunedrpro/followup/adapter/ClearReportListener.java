/*
 * Click handler for a PlanEditAdapter row that drops the questionnaire list from that row's
 * FollowUpItem and hides the row's report layout.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class ClearReportListener implements View.OnClickListener {
    final PlanEditAdapter owner;
    final FollowUpItem item;
    final PlanEditAdapter.ViewHolder holder;

    ClearReportListener(PlanEditAdapter owner, FollowUpItem item, PlanEditAdapter.ViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    public void onClick(View view) {
        // Nulling the list removes the questionnaire from the item model itself; hiding the layout
        // only updates the row already on screen.
        this.item.flupItemMp = null;
        this.holder.reportLayout.setVisibility(View.GONE);
    }
}
