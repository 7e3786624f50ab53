/*
 * Merges the server's friend-match reply into ContactListFragment's contacts and redraws the list.
 * It reaches the fragment through the query handler's outerFragment field and updates the existing
 * SortModel objects in place, pairing each contact with a server entry by id.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.util.Log;
import android.view.View;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;

import java.util.List;

class FriendMatchCallback implements ForumService.SyncContactsCallback {
    final ContactListFragment.ContactQueryHandler queryHandler;

    FriendMatchCallback(ContactListFragment.ContactQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override
    public void onResult(Integer resultCode, List<SortModel> matches) {
        // Dismissed first, so the indicator goes away whatever the result code is.
        queryHandler.outerFragment.dismissProgressIconFrg();
        // Only a 200 reply with at least one match is merged; otherwise the list is redrawn as it
        // was.
        if (resultCode == 200 && matches.size() > 0) {
            for (int contactIndex = 0; contactIndex < queryHandler.outerFragment.contacts.size(); contactIndex++) {
                for (int matchIndex = 0; matchIndex < matches.size(); matchIndex++) {

                    Log.e("hgfhgfhfg====", matches.get(matchIndex).getId() + "  " + matches.get(matchIndex).getIsFriend() + "FriendUserId==" + matches.get(matchIndex).getFriendUserId());
                    // Ids are compared as strings, because ContactQueryHandler stored each contact
                    // id as contactId + "".
                    if (queryHandler.outerFragment.contacts.get(contactIndex).getId().equals(matches.get(matchIndex).getId())) {
                        // Copies the server-side profile and friendship fields onto the local
                        // contact; the name and phone stay as read from the device.
                        queryHandler.outerFragment.contacts.get(contactIndex).setDeptName(matches.get(matchIndex).getDeptName());
                        queryHandler.outerFragment.contacts.get(contactIndex).setFriendUserId(matches.get(matchIndex).getFriendUserId());
                        queryHandler.outerFragment.contacts.get(contactIndex).setHeadPortrait(matches.get(matchIndex).getHeadPortrait());
                        queryHandler.outerFragment.contacts.get(contactIndex).setHospitalName(matches.get(matchIndex).getHospitalName());
                        queryHandler.outerFragment.contacts.get(contactIndex).setIsFriend(matches.get(matchIndex).getIsFriend());
                        queryHandler.outerFragment.contacts.get(contactIndex).setJobPosition(matches.get(matchIndex).getJobPosition());
                        queryHandler.outerFragment.contacts.get(contactIndex).setVoipId(matches.get(matchIndex).getVoipId());
                        queryHandler.outerFragment.contacts.get(contactIndex).setContactUserId(matches.get(matchIndex).getContactUserId());
                        // The matched entry is removed so that later contacts scan a shorter list,
                        // and breaking right after the removal keeps shifted indexes from being
                        // skipped. With three contacts each matched by one of three entries, the
                        // inner scans see at most three, then two, then one entry.
                        matches.remove(matchIndex);
                        break;
                    }

                }
            }
        }
        // Runs for every result, so the list shows the merged fields, or the unchanged data after
        // a failed reply.
        queryHandler.outerFragment.contactListView.setData(queryHandler.outerFragment.getActivity(), queryHandler.outerFragment.contacts, false, false);
        queryHandler.outerFragment.contactListView.setVisibility(View.VISIBLE);
    }

}
