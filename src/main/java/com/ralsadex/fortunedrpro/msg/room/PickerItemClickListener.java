/*
 * Toggles the checked flag of the tapped picker row and redraws the list, keeping the check-all
 * box consistent whenever a row is cleared.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.contacts.sortlistview.PersonAdapter;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final RoomDoctorPickerFragment fragment;

    PickerItemClickListener(RoomDoctorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortPersonItem item = (SortPersonItem) ((PersonAdapter) parent.getAdapter()).getItem(position);
        if (item.isChecked()) {
            item.setChecked(false);
            // Detaching first stops setChecked(false) from firing PickerCheckAllListener, which
            // would otherwise clear every row instead of just this one; the same stored listener
            // instance is restored afterwards.
            this.fragment.checkAll.setOnCheckedChangeListener(null);
            this.fragment.checkAll.setChecked(false);
            this.fragment.checkAll.setOnCheckedChangeListener(this.fragment.checkAllListener);
        } else {
            item.setChecked(true);
        }
        this.fragment.listView.refresh();
    }
}
