/*
 * Item click listener that ContactListFragment attaches to its contact list view, holding a
 * reference to the fragment that created it.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactListFragment outerFragment;

    ContactItemClickListener(ContactListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
