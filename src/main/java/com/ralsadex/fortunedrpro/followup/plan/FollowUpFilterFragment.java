package com.ralsadex.fortunedrpro.followup.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.MultiListView;
import com.ralsadex.fortunedrpro.followup.adapter.SubListAdapter;
import com.ralsadex.fortunedrpro.followup.adapter.TemplateCategoryAdapter;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowUpFilterFragment extends PhoneBaseFragment {

    private static final String logTag = "followUpFragment";
    FilterSelectedListener selectedListener;
    View rootView;
    MultiListView firstLevelListView;
    MultiListView secondLevelListView;
    TemplateCategoryAdapter firstLevelAdapter;
    SubListAdapter secondLevelAdapter;
    OptionBean firstLevelSelected;
    OptionBean secondLevelSelected;
    List<OptionBean> firstLevelItems;
    List<OptionBean> secondLevelItems;
    DoctorService manager;

    public void setOnSelectedListener(FilterSelectedListener filterselectedlistener) {
        selectedListener = filterselectedlistener;
    }

    private void initData() {
        showProgressDialog();
        manager = new DoctorService(getActivity());
        manager.loadEntries(0, new FirstLevelLoadCallback(this));
        firstLevelListView.setOnItemClickListener(new FirstLevelItemClickListener(this));
    }

    void showSecondLevel(int i, int j) {
        // the first entry of the first level gets only a single placeholder entry in the second level
        if (j == 0) {
            secondLevelItems = new ArrayList<OptionBean>();
            OptionBean optionbean = new OptionBean();
            optionbean.id = -2;
            optionbean.name = "";
            secondLevelItems.add(optionbean);
            secondLevelAdapter = new SubListAdapter(getActivity(), secondLevelItems);
            if (i == -3)
                secondLevelAdapter.setSelectedPosition(0);
            secondLevelListView.setAdapter(secondLevelAdapter);
            secondLevelListView.setOnItemClickListener(new FilterResultClickListener(this));
        } else {
            showProgressDialog();
            manager.loadEntries(i, new SecondLevelLoadCallback(this));
            secondLevelListView.setOnItemClickListener(new SecondLevelItemClickListener(this, j));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(R.layout.frg_report_filter, viewgroup, false);
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            firstLevelSelected = (OptionBean) bundle1.getSerializable("first");
            secondLevelSelected = (OptionBean) bundle1.getSerializable("second");
        }
        bindViews();
        initData();
        return rootView;
    }

    public boolean containsString(String s, String as[]) {
        boolean flag = false;
        if (as != null && as.length != 0) {
            for (int i = 0; i < as.length; i++)
                if (as[i].equals(s))
                    return true;
        }
        return flag;
    }

    private void bindViews() {
        ((LinearLayout) rootView.findViewById(R.id.llHolder)).setOnTouchListener(new FilterDismissTouchListener(this));
        firstLevelListView = (MultiListView) rootView.findViewById(R.id.listView);
        secondLevelListView = (MultiListView) rootView.findViewById(R.id.subListView);
    }

    public interface FilterSelectedListener {

        public abstract void onSelected(OptionBean optionbean, OptionBean optionbean1);
    }
}
