/*
 * Turns the server's friend list into Patient rows for AddGroupMemberFragment and shows them in
 * its person list.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;

import java.util.List;

class PatientListCallback implements ForumService.FriendListCallback {
    final AddGroupMemberFragment fragment;

    PatientListCallback(AddGroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer resultCode, List<SortModel> friendList) {
        fragment.dismissProgressDialog();
        // On a non-200 code or an empty list, neither patients nor the list view is touched, so
        // the previous rows stay in place.
        if (resultCode == 200 && friendList.size() > 0) {
            // 每次重新加载时先清空旧数据，避免重复
            fragment.patients.clear();
            for (SortModel sortModel : friendList) {
                Patient user = new Patient();
                user.patientId = Long.valueOf(sortModel.getFriendUserId());
                user.name = sortModel.getName();
                user.headPortrait = sortModel.getHeadPortrait();
                // A friend is kept unless list mode is on and it is already in INLIST; outside
                // list mode every friend is shown.
                if (!fragment.isPatientInList(user) || !fragment.inListMode) {
                    fragment.patients.add(user);
                }
            }
            fragment.personListView.setDataList(fragment.patients, 0);
            fragment.personListView.refresh();
        }
    }
}
