/*
 * Toggles the tapped row's check state in AddGroupMemberFragment's person list and redraws the
 * list.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.contacts.sortlistview.PersonAdapter;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

class ItemCheckClickListener implements AdapterView.OnItemClickListener {
    final AddGroupMemberFragment fragment;

    ItemCheckClickListener(AddGroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the list's adapter is a PersonAdapter whose items are SortPersonItem, or the
        // casts fail.
        PersonAdapter adapter = (PersonAdapter) parent.getAdapter();
        SortPersonItem kindsItem = (SortPersonItem) adapter.getItem(position);
        if (kindsItem.isChecked()) {
            // 已经选中的点击之后变为未选中.
            kindsItem.setChecked(false);
            // Unchecking one row also clears the check-all box. Its listener is removed around
            // setChecked so CheckAllListener does not uncheck every other row, then restored.
            fragment.checkAll.setOnCheckedChangeListener(null);
            fragment.checkAll.setChecked(false);
            fragment.checkAll.setOnCheckedChangeListener(fragment.checkAllListener);
        } else {
            // 未选中的点击之后变为选中.
            kindsItem.setChecked(true);
        }
        fragment.personListView.refresh();
    }
}
