/*
 * Lets the expandable list handle group clicks itself: returning false keeps the default expand
 * and collapse on header taps.
 */
package com.ralsadex.fortunedrpro.same;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SameFragment fragment;

    GroupClickListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return false;
    }
}
