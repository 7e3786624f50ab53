/*
 * Handles the send button on the friend-selection screen: it collects the checked friends and
 * joins their ids, then either returns the selection or asks the server to create a group.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class MassSendClickListener implements View.OnClickListener {
    final AddGroupMemberFragment fragment;

    MassSendClickListener(AddGroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.vMassSend) {
            // 获取选中的好友
            fragment.collectSelected();
            // Entries with an id of zero or below are skipped. With ids 12 and 34 selected,
            // selectedIds becomes "12,34": a comma follows every entry except the last.
            for (int i = 0; i < fragment.outList.size(); i++) {
                if (fragment.outList.get(i) != null && fragment.outList.get(i).userId > 0) {
                    if (i != fragment.outList.size() - 1) {
                        fragment.selectedIds = fragment.selectedIds + fragment.outList.get(i).userId + ",";
                    } else {
                        fragment.selectedIds = fragment.selectedIds + fragment.outList.get(i).userId;
                    }
                }
            }
            // In list mode the caller gets outList back under OUTLIST with RESULT_OK; otherwise
            // the joined ids go to createGroup, and CreateGroupResultHandler closes the screen.
            if (fragment.inListMode) {
                Intent intent = new Intent();
                intent.putExtra("OUTLIST", fragment.outList);
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
            } else {
                fragment.showProgressIconFrg(fragment.getActivity(), R.id.vContenBody, false);
                fragment.circleApi.createGroup(fragment.selectedIds, new CreateGroupResultHandler(this));
            }

        }

    }
}
