/*
 * Click handler for a FollowUpAdapter row that nulls the item's questionnaire list and hides the
 * row's report layout.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class DeleteReportListener implements View.OnClickListener {
    final FollowUpItem item;
    final FollowUpAdapter.ViewHolder holder;
    final FollowUpAdapter adapter;

    DeleteReportListener(FollowUpAdapter adapter, FollowUpItem item, FollowUpAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public void onClick(View view) {
        // getView hides the report section when flupItemMp is null or empty, so a rebuilt row
        // stays without it after this.
        this.item.flupItemMp = null;
        this.holder.reportLayout.setVisibility(View.GONE);
    }
}
