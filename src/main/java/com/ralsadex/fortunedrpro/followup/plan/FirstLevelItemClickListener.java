package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class FirstLevelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FollowUpFilterFragment owner;

    FirstLevelItemClickListener(FollowUpFilterFragment followupfilterfragment) {
        owner = followupfilterfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        owner.firstLevelSelected = null;
        owner.secondLevelSelected = null;
        owner.firstLevelAdapter.setSelectedIndex(i);
        owner.firstLevelAdapter.notifyDataSetInvalidated();
        owner.showSecondLevel(owner.firstLevelItems.get(i).id, i);
    }
}
