package com.ralsadex.fortunedrpro.referral;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

import java.util.Iterator;
import java.util.List;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final ReferredSelectPersonFragment fragment;

    CheckAllListener(ReferredSelectPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List list = fragment.personListView.getDataList();
        if (list != null) {
            if (isChecked) {
                SortPersonItem sortpersonitem;
                // The loop's update clause checks each item after it is cast. Every element must
                // be a SortPersonItem. A null list does nothing.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); sortpersonitem.setChecked(true))
                    sortpersonitem = (SortPersonItem) iterator.next();

            } else {
                SortPersonItem sortpersonitem1;
                for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); sortpersonitem1.setChecked(false))
                    sortpersonitem1 = (SortPersonItem) iterator1.next();

            }
            fragment.personListView.refresh();
        }
    }
}
