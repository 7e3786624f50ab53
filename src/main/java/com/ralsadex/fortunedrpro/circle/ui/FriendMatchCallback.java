package com.ralsadex.fortunedrpro.circle.ui;

import android.util.Log;
import android.view.View;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;

import java.util.List;

/**
 * Merges the server's friend match results into the local contacts by contact id.
 */
class FriendMatchCallback implements ForumService.SyncContactsCallback {
    final ContactListFragment.ContactQueryHandler queryHandler;

    FriendMatchCallback(ContactListFragment.ContactQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override
    public void onResult(Integer resultCode, List<SortModel> obj) {
        queryHandler.outerFragment.dismissProgressIconFrg();
        // Nothing is merged unless the code is 200 and at least one result came back. Either way,
        // the list is redrawn below.
        if (resultCode == 200 && obj.size() > 0) {
            for (int temp1 = 0; temp1 < queryHandler.outerFragment.contacts.size(); temp1++) {
                for (int temp2 = 0; temp2 < obj.size(); temp2++) {

                    Log.e("hgfhgfhfg====", obj.get(temp2).getId() + "  " + obj.get(temp2).getIsFriend() + "FriendUserId==" + obj.get(temp2).getFriendUserId());
                    // Ids are compared as strings: the local id is the CONTACT_ID number converted
                    // to text.
                    if (queryHandler.outerFragment.contacts.get(temp1).getId().equals(obj.get(temp2).getId())) {
                        queryHandler.outerFragment.contacts.get(temp1).setDeptName(obj.get(temp2).getDeptName());
                        queryHandler.outerFragment.contacts.get(temp1).setFriendUserId(obj.get(temp2).getFriendUserId());
                        queryHandler.outerFragment.contacts.get(temp1).setHeadPortrait(obj.get(temp2).getHeadPortrait());
                        queryHandler.outerFragment.contacts.get(temp1).setHospitalName(obj.get(temp2).getHospitalName());
                        queryHandler.outerFragment.contacts.get(temp1).setIsFriend(obj.get(temp2).getIsFriend());
                        queryHandler.outerFragment.contacts.get(temp1).setJobPosition(obj.get(temp2).getJobPosition());
                        queryHandler.outerFragment.contacts.get(temp1).setVoipId(obj.get(temp2).getVoipId());
                        queryHandler.outerFragment.contacts.get(temp1).setContactUserId(obj.get(temp2).getContactUserId());
                        // A matched result is removed, and the loop stops searching for this
                        // contact. Each result is applied to at most one contact, and the list
                        // shrinks for later contacts; for example, 3 contacts and 2 results leave
                        // 1 result after the first match.
                        obj.remove(temp2);
                        break;
                    }

                }
            }
        }
        // The list is redrawn and made visible whatever the result code, so the local-only data
        // still shows.
        queryHandler.outerFragment.contactListView.setData(queryHandler.outerFragment.getActivity(), queryHandler.outerFragment.contacts, false, false);
        queryHandler.outerFragment.contactListView.setVisibility(View.VISIBLE);
    }

}
