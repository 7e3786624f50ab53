/*
 * Toggles the checked state of a tapped person in SelectPersonFragment and redraws the list.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.contacts.sortlistview.PersonAdapter;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;

class PersonItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPersonFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        PersonAdapter adapter = (PersonAdapter) adapterview.getAdapter();
        SortPersonItem item = (SortPersonItem) adapter.getItem(position);
        if (item.isChecked()) {
            item.setChecked(false);

            // The select-all listener is detached while the box is unticked; otherwise
            // CheckAllListener would uncheck every item. With three items checked, for example,
            // unchecking one leaves the other two checked.
            fragment.checkAll.setOnCheckedChangeListener(null);
            fragment.checkAll.setChecked(false);
            fragment.checkAll.setOnCheckedChangeListener(fragment.checkChangeListener);
        } else {
            // Checking an item does not tick select-all, even when every item ends up checked.
            item.setChecked(true);
        }

        fragment.listView.refresh();
    }

    PersonItemClickListener(SelectPersonFragment selectpersonfragment) {
        fragment = selectpersonfragment;
    }
}
