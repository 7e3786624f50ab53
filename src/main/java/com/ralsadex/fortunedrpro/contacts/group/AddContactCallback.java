/*
 * Handles the reply to adding a patient: it clears the group cache and that patient's cached
 * entries, then shows a success or failure toast on the GroupListFragment.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;

/**
 * 添加联系人回调
 */
class AddContactCallback implements ContactsApi.AddPatientCallback {
    final GroupListFragment fragment;
    final long patientId;

    @Override
    public void onResult(Integer statusCode) {
        // The caches are cleared before the status check, so they are dropped even when the add
        // failed.
        GroupCache.clearGroups();
        GroupCache.clearPatients(patientId);
        if (statusCode.intValue() == 200) {
            fragment.showToast("添加成功");
        } else {
            fragment.showToast("添加失败");
        }
    }

    AddContactCallback(GroupListFragment grouplistfragment, long patientId) {
        fragment = grouplistfragment;
        this.patientId = patientId;
    }
}
