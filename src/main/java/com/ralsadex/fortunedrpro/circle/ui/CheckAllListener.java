/*
 * Applies the check-all box state to every row in AddGroupMemberFragment's person list, then
 * refreshes the list so the row checkboxes redraw. Nothing happens while the list has no data yet.
 * ItemCheckClickListener detaches this listener before it unchecks the box, so unchecking one row
 * does not clear all the others.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

import java.util.List;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final AddGroupMemberFragment fragment;

    CheckAllListener(AddGroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<SortPersonItem> list = fragment.personListView.getDataList();
        if (list != null) {
            if (isChecked) {
                for (SortPersonItem item : list) {
                    item.setChecked(true);
                }
            } else {
                for (SortPersonItem item : list) {
                    item.setChecked(false);
                }
            }
            fragment.personListView.refresh();
        }
    }
}
