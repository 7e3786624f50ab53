/*
 * Check-all box handler: it copies the box's new state onto every row currently in the picker list
 * and redraws the list.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

import java.util.List;

class PickerCheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final RoomDoctorPickerFragment fragment;

    PickerCheckAllListener(RoomDoctorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // These are the view's own row objects, and collectOutput reads the same list, so the
        // flags set here decide what gets sent.
        List<SortPersonItem> list = this.fragment.listView.getDataList();
        if (list != null) {
            // PickerItemClickListener detaches this listener while it clears the box, so
            // unchecking one row never reaches this branch and unchecks the rest.
            if (checked) {
                for (SortPersonItem item : list) {
                    item.setChecked(true);
                }
            } else {
                for (SortPersonItem item : list) {
                    item.setChecked(false);
                }
            }
            this.fragment.listView.refresh();
        }
    }
}
