/*
 * Check-all toggle for the person selection list. Checking the box marks every loaded
 * SortPersonItem as checked, and clearing it unchecks them all. The list view is then redrawn so
 * the rows show the new flags.
 */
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
        // A null data list means nothing is loaded yet, so the listener does nothing, not even a
        // refresh.
        List list = fragment.personListView.getDataList();
        if (list != null) {
            if (isChecked) {
                SortPersonItem sortpersonitem;
                // The update clause runs setChecked after each next() assignment in the body, so
                // every item gets the new state.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); sortpersonitem.setChecked(true))
                    sortpersonitem = (SortPersonItem) iterator.next();

            } else {
                SortPersonItem sortpersonitem;
                for (Iterator iterator = list.iterator(); iterator.hasNext(); sortpersonitem.setChecked(false))
                    sortpersonitem = (SortPersonItem) iterator.next();

            }
            // Redraws the rows so their check boxes match the flags just set.
            fragment.personListView.refresh();
        }
    }
}
