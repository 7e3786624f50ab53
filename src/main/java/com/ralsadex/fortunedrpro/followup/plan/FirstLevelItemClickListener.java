/*
 * Handles a tap in the first-level list of FollowUpFilterFragment: it drops any restored
 * selection, highlights the tapped row and fills the second level for that row.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class FirstLevelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FollowUpFilterFragment owner;

    FirstLevelItemClickListener(FollowUpFilterFragment followUpFilterFragment) {
        owner = followUpFilterFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing both restored choices means SecondLevelLoadCallback highlights no second-level
        // row for the new parent.
        owner.firstLevelSelected = null;
        owner.secondLevelSelected = null;
        owner.firstLevelAdapter.setSelectedIndex(position);
        owner.firstLevelAdapter.notifyDataSetInvalidated();
        owner.showSecondLevel(owner.firstLevelItems.get(position).id, position);
    }
}
