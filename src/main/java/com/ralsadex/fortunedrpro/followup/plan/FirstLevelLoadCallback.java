package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.TemplateCategoryAdapter;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

class FirstLevelLoadCallback implements DoctorService.OnEntriesLoaded {
    final FollowUpFilterFragment owner;

    FirstLevelLoadCallback(FollowUpFilterFragment followupfilterfragment) {
        owner = followupfilterfragment;
    }

    @Override
    public void onResult(Integer integer, List<OptionBean> list) {
        if (integer.intValue() == 200) {
            owner.dismissProgressDialog();
            if (list != null && list.size() > 0) {
                OptionBean optionbean = new OptionBean();
                optionbean.id = -1;
                optionbean.name = "";
                list.add(0, optionbean);
                owner.firstLevelItems = list;
                if (owner.firstLevelSelected != null) {
                    owner.firstLevelAdapter = new TemplateCategoryAdapter(owner.getActivity(), owner.firstLevelItems);
                    owner.firstLevelAdapter.setSelectedIndex(owner.firstLevelSelected.position);
                    owner.firstLevelListView.setAdapter(owner.firstLevelAdapter);
                    owner.showSecondLevel(owner.firstLevelSelected.id, owner.firstLevelSelected.position);
                } else {
                    owner.firstLevelAdapter = new TemplateCategoryAdapter(owner.getActivity(), owner.firstLevelItems);
                    owner.firstLevelAdapter.setSelectedIndex(0);
                    owner.firstLevelListView.setAdapter(owner.firstLevelAdapter);
                    owner.showSecondLevel(-3, 0);
                }
            } else {
                Toast.makeText(owner.getActivity(), "\u4E00\u7EA7\u79D1\u5BA4\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
            }
        } else if (integer.intValue() == 201) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "\u4E00\u7EA7\u79D1\u5BA4\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
        } else if (integer.intValue() == 500) {
            owner.dismissProgressDialog();
            Toast.makeText(owner.getActivity(), "\u4E00\u7EA7\u79D1\u5BA4\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
        }
    }
}
