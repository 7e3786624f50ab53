package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class FilterResultClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FollowUpFilterFragment owner;

    FilterResultClickListener(FollowUpFilterFragment followupfilterfragment) {
        owner = followupfilterfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (owner.selectedListener != null) {
            owner.secondLevelAdapter.setSelectedPosition(i);
            owner.selectedListener.onSelected(null, null);
            ReportLibActivity.isFiltering = false;
            owner.getFragmentManager().popBackStack();
        }
    }
}
