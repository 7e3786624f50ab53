/*
 * Stores the group list on GroupListFragment.cachedGroups, then shows the group selection dialog
 * using the context given at construction.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.Context;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Group;

/**
 * 移动分组回调
 */
class GroupListCallback implements ContactsApi.GroupListCallback {
    final GroupListFragment fragment;

    GroupListCallback(GroupListFragment grouplistfragment, Context context) {
        fragment = grouplistfragment;
        this.context = context;
    }

    @Override
    public void onResult(Integer statusCode, Group groups[]) {
        // The status code is not checked; cachedGroups takes whatever array arrives before the
        // dialog opens.
        fragment.cachedGroups = groups;
        fragment.showSelectGroupDialog(context);
    }

    final Context context;
}
