/*
 * Opens the drug detail screen for a tapped child row of the drug list, using the adapter item's
 * id.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.mhs.phone.db.bean.DrugGroup;

/**
 * 药品点击事件;
 */
class DrugChildClickListener implements ExpandableListView.OnChildClickListener {
    final DrugListFragment fragment;

    DrugChildClickListener(final DrugListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's child object is cast to a DrugSimpleItem, whose id is what openDrugInfo
        // receives.
        DrugGroup.DrugSimpleItem item = (DrugGroup.DrugSimpleItem) fragment.adapter.getChild(groupPosition,
                childPosition);
        // Returning true marks the click as consumed. A null item returns false, so the list's
        // default handling applies.
        if (item != null) {
            Navigator.openDrugInfo(fragment, item.id);
            return true;
        }
        return false;
    }
}
