/*
 * Handles the reply to deleting a contact. It shows a toast for the outcome, then clears the group
 * cache and reloads the fragment's data for its current type.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;

/**
 * 删除联系人回调
 */
class DeleteContactCallback implements ContactsApi.LeaveGroupCallback {
    final GroupListFragment fragment;

    DeleteContactCallback(GroupListFragment grouplistfragment) {
        fragment = grouplistfragment;
    }

    @Override
    public void onResult(Integer statusCode) {
        //200代表成功
        if (statusCode.intValue() == 200) {
            fragment.showToast("删除成功");
        } else {
            fragment.showToast("删除失败");
        }
        // Runs for success and failure alike, so loadData is called after either outcome.
        GroupCache.clearGroups();
        fragment.loadData(fragment.type);
    }
}
