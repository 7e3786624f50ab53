/*
 * Handles a tap in the second-level list: it highlights the row, turns the parent and child
 * positions into a selection for selectedListener and closes the filter panel.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

class SecondLevelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FollowUpFilterFragment owner;
    /**
     * Position of the first-level row these children belong to, fixed when showSecondLevel set
     * this listener.
     */
    final int parentPosition;

    SecondLevelItemClickListener(FollowUpFilterFragment followUpFilterFragment, int firstLevelPosition) {
        owner = followUpFilterFragment;
        parentPosition = firstLevelPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.secondLevelAdapter.setSelectedPosition(position);
        owner.secondLevelAdapter.notifyDataSetInvalidated();
        // Without a listener the highlight changes but the panel stays open.
        if (owner.selectedListener != null)
            if (parentPosition != 0) {
                OptionBean firstLevel = owner.firstLevelItems.get(parentPosition);
                firstLevel.position = parentPosition;
                OptionBean secondLevel = owner.secondLevelItems.get(position);
                secondLevel.position = position;
                // Row 0 is the placeholder, so picking it selects the whole first-level entry,
                // e.g. parent 2 and row 0 report (entry 2, null).
                if (position != 0)
                    owner.selectedListener.onSelected(firstLevel, secondLevel);
                else
                    owner.selectedListener.onSelected(firstLevel, null);
                ReportLibActivity.isFiltering = false;
                owner.getFragmentManager().popBackStack();
            } else {
                // Parent row 0 is the first-level placeholder, so any pick resets the filter.
                owner.selectedListener.onSelected(null, null);
                ReportLibActivity.isFiltering = false;
                owner.getFragmentManager().popBackStack();
            }
    }
}
