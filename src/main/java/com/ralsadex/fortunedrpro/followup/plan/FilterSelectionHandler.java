/*
 * Applies a filter choice to ReportLibActivity: it stores both levels, rewrites the filter label
 * and reloads the list, picking the load by which levels are null.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

class FilterSelectionHandler implements FollowUpFilterFragment.FilterSelectedListener {
    final FilterOpenClickListener owner;

    FilterSelectionHandler(FilterOpenClickListener filterOpenClickListener) {
        owner = filterOpenClickListener;
    }

    @Override
    public void onSelected(OptionBean firstLevel, OptionBean secondLevel) {
        // With both levels set, the label reads first>second, e.g. names A and B give "A>B", and
        // templates load by the second level with level code 2.
        if (firstLevel != null && secondLevel != null) {
            owner.activity.firstLevelSelected = firstLevel;
            owner.activity.secondLevelSelected = secondLevel;
            owner.activity.filterText.setText((new StringBuilder()).append(firstLevel.name).append(">").append(secondLevel.name).toString());
            owner.activity.loadTemplateReports(secondLevel, 2);
        }
        // No selection clears the label and reloads the whole library; an empty label also stops
        // FilterOpenClickListener from passing old arguments next time.
        if (firstLevel == null && secondLevel == null) {
            owner.activity.firstLevelSelected = firstLevel;
            owner.activity.secondLevelSelected = secondLevel;
            owner.activity.filterText.setText("");
            owner.activity.loadLibrary();
        }
        // With only the first level set, templates load by it with level code 1; a null first with
        // a set second matches no branch.
        if (firstLevel != null && secondLevel == null) {
            owner.activity.firstLevelSelected = firstLevel;
            owner.activity.secondLevelSelected = secondLevel;
            owner.activity.filterText.setText((new StringBuilder()).append("").append(firstLevel.name).toString());
            owner.activity.loadTemplateReports(firstLevel, 1);
        }
    }
}
