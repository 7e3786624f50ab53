/*
 * Handles the second-level load started by showSecondLevel. On status 200 with items it puts a
 * placeholder row first, builds a new SubListAdapter and chooses which row to highlight; an empty
 * or null list and statuses 201 and 500 show a toast.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.SubListAdapter;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

class SecondLevelLoadCallback implements DoctorService.OnEntriesLoaded {
    final FollowUpFilterFragment owner;

    SecondLevelLoadCallback(FollowUpFilterFragment followUpFilterFragment) {
        owner = followUpFilterFragment;
    }

    @Override
    public void onResult(Integer status, List<OptionBean> list) {
        if (status.intValue() == 200) {
            // Each handled status dismisses the progress dialog shown in showSecondLevel.
            owner.dismissProgressDialog();
            if (list != null && list.size() > 0) {
                // Index 0 is the placeholder, which SecondLevelItemClickListener treats as picking
                // the whole parent entry.
                OptionBean placeholder = new OptionBean();
                placeholder.id = -2;
                placeholder.name = "";
                list.add(0, placeholder);
                owner.secondLevelItems = list;
                owner.secondLevelAdapter = new SubListAdapter(owner.getActivity(), owner.secondLevelItems);
                // A restored second choice highlights its stored position, e.g. 2 highlights row
                // 2; with only a first choice restored row 0 is highlighted, and with neither none
                // is.
                if (owner.secondLevelSelected != null)
                    owner.secondLevelAdapter.setSelectedPosition(owner.secondLevelSelected.position);
                else if (owner.firstLevelSelected != null)
                    owner.secondLevelAdapter.setSelectedPosition(0);
                owner.secondLevelListView.setAdapter(owner.secondLevelAdapter);
            } else {
                Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        } else if (status.intValue() == 201) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
        } else if (status.intValue() == 500) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
        }
    }
}
