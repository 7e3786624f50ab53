package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

class SecondLevelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FollowUpFilterFragment owner;
    final int parentPosition;

    SecondLevelItemClickListener(FollowUpFilterFragment followupfilterfragment, int i) {
        owner = followupfilterfragment;
        parentPosition = i;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        owner.secondLevelAdapter.setSelectedPosition(i);
        owner.secondLevelAdapter.notifyDataSetInvalidated();
        if (owner.selectedListener != null)
            if (parentPosition != 0) {
                OptionBean optionbean = owner.firstLevelItems.get(parentPosition);
                optionbean.position = parentPosition;
                OptionBean optionbean1 = owner.secondLevelItems.get(i);
                optionbean1.position = i;
                if (i != 0)
                    owner.selectedListener.onSelected(optionbean, optionbean1);
                else
                    owner.selectedListener.onSelected(optionbean, null);
                ReportLibActivity.isFiltering = false;
                owner.getFragmentManager().popBackStack();
            } else {
                owner.selectedListener.onSelected(null, null);
                ReportLibActivity.isFiltering = false;
                owner.getFragmentManager().popBackStack();
            }
    }
}
