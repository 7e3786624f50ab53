/*
 * Reacts to the select-all checkbox of SelectPersonFragment by setting every item in its list to
 * the checkbox's new state, then redrawing the list. Any setChecked call on the box fires this
 * listener, so PersonItemClickListener detaches it before unticking the box for a single item.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

import java.util.Iterator;
import java.util.List;

class CheckAllListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SelectPersonFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<SortPersonItem> list = fragment.listView.getDataList();
        // With no data loaded, nothing changes and the list is not refreshed.
        if (list != null) {
            if (isChecked) {
                SortPersonItem sortpersonitem;
                // The update clause runs after the body has assigned sortpersonitem, so each item
                // is marked once.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); sortpersonitem.setChecked(true)) {
                    sortpersonitem = (SortPersonItem) iterator.next();
                }

            } else {
                SortPersonItem sortpersonitem1;
                for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); sortpersonitem1.setChecked(false)) {
                    sortpersonitem1 = (SortPersonItem) iterator1.next();
                }

            }
            fragment.listView.refresh();
        }
    }

    CheckAllListener(SelectPersonFragment selectpersonfragment) {
        fragment = selectpersonfragment;
    }
}
