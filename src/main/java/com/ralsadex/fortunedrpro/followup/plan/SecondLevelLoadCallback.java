package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.SubListAdapter;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

class SecondLevelLoadCallback implements DoctorService.OnEntriesLoaded {
    final FollowUpFilterFragment owner;

    SecondLevelLoadCallback(FollowUpFilterFragment followupfilterfragment) {
        owner = followupfilterfragment;
    }

    @Override
    public void onResult(Integer integer, List<OptionBean> list) {
        if (integer.intValue() == 200) {
            owner.dismissProgressDialog();
            if (list != null && list.size() > 0) {
                OptionBean optionbean = new OptionBean();
                optionbean.id = -2;
                optionbean.name = "";
                list.add(0, optionbean);
                owner.secondLevelItems = list;
                owner.secondLevelAdapter = new SubListAdapter(owner.getActivity(), owner.secondLevelItems);
                if (owner.secondLevelSelected != null)
                    owner.secondLevelAdapter.setSelectedPosition(owner.secondLevelSelected.position);
                else if (owner.firstLevelSelected != null)
                    owner.secondLevelAdapter.setSelectedPosition(0);
                owner.secondLevelListView.setAdapter(owner.secondLevelAdapter);
            } else {
                Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        } else if (integer.intValue() == 201) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
        } else if (integer.intValue() == 500) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "", Toast.LENGTH_SHORT).show();
        }
    }
}
