/*
 * Routes taps on child rows of SameFragment's expandable list. A "more" row loads the next page of
 * its group, and a doctor row opens that doctor's friend info screen with the doctor's id and
 * status.
 */
package com.ralsadex.fortunedrpro.same;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.fortunedrpro.same.ResultAdapter.ContactItem;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    
    final SameFragment fragment;

    ChildClickListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ContactItem item = fragment.adapter.getChildItem(groupPosition, childPosition);
        if (item.itemType == ResultAdapter.TYPE_MORE) {
            if(item.listType == 1) {
                // Cleared before loading so the refreshGroups that follows the new page no longer
                // forces every group open. listType 1, 2 and 3 match the values the three result
                // listeners give the more rows of their groups.
                fragment.expandGroups = false ;
                fragment.loadHospitalDeptPage();
            } else if(item.listType == 2) {
                fragment.expandGroups = false ;
                fragment.loadHospitalPage();
            } else if(item.listType == 3) {
                fragment.expandGroups = false ;
                fragment.loadDeptPage();
            }
            
        } else if (item.itemType == ResultAdapter.TYPE_ITEM) {
            CircleNavigator.startFriendInfoForResult(fragment, "" + item.id, 0, "", item.status);
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
