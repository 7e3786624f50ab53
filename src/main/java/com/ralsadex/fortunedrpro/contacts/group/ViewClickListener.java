/*
 * Click listener bound to a GroupListFragment; its handler reads the clicked view's id and
 * returns.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {

    final GroupListFragment fragment;

    ViewClickListener(GroupListFragment grouplistfragment) {
        fragment = grouplistfragment;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
