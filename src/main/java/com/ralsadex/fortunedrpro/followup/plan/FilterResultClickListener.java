/*
 * Item click handler for the second-level list when the first-level placeholder row is chosen. Any
 * pick reports (null, null), which resets the filter, then closes the panel.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class FilterResultClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FollowUpFilterFragment owner;

    FilterResultClickListener(FollowUpFilterFragment followUpFilterFragment) {
        owner = followUpFilterFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener nothing happens and the panel stays open.
        if (owner.selectedListener != null) {
            owner.secondLevelAdapter.setSelectedPosition(position);
            owner.selectedListener.onSelected(null, null);
            ReportLibActivity.isFiltering = false;
            owner.getFragmentManager().popBackStack();
        }
    }
}
