/*
 * Handles the first-level load started by FollowUpFilterFragment.initData. On status 200 with
 * items it puts a placeholder row first, builds the adapter, selects a row and triggers the
 * second-level fill. An empty or null list and statuses 201 and 500 show an error toast.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.TemplateCategoryAdapter;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

class FirstLevelLoadCallback implements DoctorService.OnEntriesLoaded {
    final FollowUpFilterFragment owner;

    FirstLevelLoadCallback(FollowUpFilterFragment followUpFilterFragment) {
        owner = followUpFilterFragment;
    }

    @Override
    public void onResult(Integer status, List<OptionBean> list) {
        // Each handled status dismisses the progress dialog shown in initData.
        if (status.intValue() == 200) {
            owner.dismissProgressDialog();
            if (list != null && list.size() > 0) {
                // The placeholder takes index 0, so the server entries start at index 1;
                // showSecondLevel treats position 0 as this row.
                OptionBean placeholder = new OptionBean();
                placeholder.id = -1;
                placeholder.name = "";
                list.add(0, placeholder);
                owner.firstLevelItems = list;
                // A restored first-level choice reselects its stored position, e.g. position 3
                // highlights row 3 and loads that row's children by its id.
                if (owner.firstLevelSelected != null) {
                    owner.firstLevelAdapter = new TemplateCategoryAdapter(owner.getActivity(), owner.firstLevelItems);
                    owner.firstLevelAdapter.setSelectedIndex(owner.firstLevelSelected.position);
                    owner.firstLevelListView.setAdapter(owner.firstLevelAdapter);
                    owner.showSecondLevel(owner.firstLevelSelected.id, owner.firstLevelSelected.position);
                } else {
                    owner.firstLevelAdapter = new TemplateCategoryAdapter(owner.getActivity(), owner.firstLevelItems);
                    owner.firstLevelAdapter.setSelectedIndex(0);
                    owner.firstLevelListView.setAdapter(owner.firstLevelAdapter);
                    // With nothing restored, row 0 is selected; passing -3 with position 0 tells
                    // showSecondLevel to also mark its single placeholder row as selected.
                    owner.showSecondLevel(-3, 0);
                }
            } else {
                Toast.makeText(owner.getActivity(), "\u4E00\u7EA7\u79D1\u5BA4\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
            }
        } else if (status.intValue() == 201) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "\u4E00\u7EA7\u79D1\u5BA4\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
        } else if (status.intValue() == 500) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "\u4E00\u7EA7\u79D1\u5BA4\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
        }
    }
}
