/*
 * Closes the host activity when the title bar's left button is tapped, going through the fragment
 * it was built with.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class ContactBackListener implements View.OnClickListener {

    final ContactListFragment outerFragment;

    ContactBackListener(ContactListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.getActivity().finish();// 完成
    }
}
