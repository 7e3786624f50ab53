package com.ralsadex.fortunedrpro.contacts.group;

import android.content.Context;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Group;

/**
 * 移动分组回调
 */
class GroupListCallback implements ContactsApi.GroupListCallback {
    final GroupListFragment fragment;

    GroupListCallback(GroupListFragment grouplistfragment, Context context1) {
        fragment = grouplistfragment;
        context = context1;
    }

    @Override
    public void onResult(Integer statusCode, Group apigroupinfo[]) {
        // The groups are stored before the dialog opens because GroupSelectDialogListener maps the
        // chosen index back into cachedGroups.
        fragment.cachedGroups = apigroupinfo;
        fragment.showSelectGroupDialog(context);
    }

    final Context context;
}
