/*
 * Two-level filter panel. onCreateView inflates the layout, restores any first and second choices
 * from its arguments, binds the two lists and starts the first-level load. FirstLevelLoadCallback
 * fills the first list and calls showSecondLevel, which either shows one placeholder row or loads
 * children through SecondLevelLoadCallback. The item click handlers share the package-private
 * lists, adapters and selections kept here, report the outcome through selectedListener and pop
 * the back stack.
 */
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
    /**
     * Set through setOnSelectedListener before the fragment is shown; the item click handlers skip
     * reporting when it is null.
     */
    FilterSelectedListener selectedListener;
    View rootView;
    MultiListView firstLevelListView;
    MultiListView secondLevelListView;
    TemplateCategoryAdapter firstLevelAdapter;
    SubListAdapter secondLevelAdapter;
    /**
     * Restored from arguments; their position fields give the rows to highlight again after
     * loading.
     */
    OptionBean firstLevelSelected;
    OptionBean secondLevelSelected;
    /**
     * Both lists hold a placeholder at index 0, so list positions index straight into them.
     */
    List<OptionBean> firstLevelItems;
    List<OptionBean> secondLevelItems;
    DoctorService manager;

    public void setOnSelectedListener(FilterSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Must run after bindViews, since it sets a listener on firstLevelListView.
     */
    private void initData() {
        showProgressDialog();
        // Kept in manager because showSecondLevel reuses it for the later second-level loads.
        manager = new DoctorService(getActivity());
        manager.loadEntries(0, new FirstLevelLoadCallback(this));
        firstLevelListView.setOnItemClickListener(new FirstLevelItemClickListener(this));
    }

    /**
     * Fills the second list for the first-level row at firstLevelPosition, using that row's id for
     * the load.
     */
    void showSecondLevel(int firstLevelId, int firstLevelPosition) {
        // the first entry of the first level gets only a single placeholder entry in the second level
        if (firstLevelPosition == 0) {
            secondLevelItems = new ArrayList<OptionBean>();
            OptionBean placeholder = new OptionBean();
            placeholder.id = -2;
            placeholder.name = "";
            secondLevelItems.add(placeholder);
            secondLevelAdapter = new SubListAdapter(getActivity(), secondLevelItems);
            // Only FirstLevelLoadCallback passes -3, when no choice was restored, so the
            // placeholder shows as selected.
            if (firstLevelId == -3)
                secondLevelAdapter.setSelectedPosition(0);
            secondLevelListView.setAdapter(secondLevelAdapter);
            secondLevelListView.setOnItemClickListener(new FilterResultClickListener(this));
        } else {
            // Other rows load their children by id, and the click listener keeps the parent
            // position so a pick maps back to its first-level entry.
            showProgressDialog();
            manager.loadEntries(firstLevelId, new SecondLevelLoadCallback(this));
            secondLevelListView.setOnItemClickListener(new SecondLevelItemClickListener(this, firstLevelPosition));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_report_filter, container, false);
        Bundle arguments = getArguments();
        // Arguments exist only when FilterOpenClickListener saw an active filter.
        if (arguments != null) {
            firstLevelSelected = (OptionBean) arguments.getSerializable("first");
            secondLevelSelected = (OptionBean) arguments.getSerializable("second");
        }
        bindViews();
        initData();
        return rootView;
    }

    /**
     * Returns true as soon as an element equals value; a null or empty array gives false, and a
     * null element throws.
     */
    public boolean containsString(String value, String values[]) {
        boolean flag = false;
        if (values != null && values.length != 0) {
            for (int i = 0; i < values.length; i++)
                if (values[i].equals(value))
                    return true;
        }
        return flag;
    }

    /**
     * Touching the background container closes the panel through FilterDismissTouchListener.
     */
    private void bindViews() {
        ((LinearLayout) rootView.findViewById(R.id.llHolder)).setOnTouchListener(new FilterDismissTouchListener(this));
        firstLevelListView = (MultiListView) rootView.findViewById(R.id.listView);
        secondLevelListView = (MultiListView) rootView.findViewById(R.id.subListView);
    }

    /**
     * Gets both levels null to clear the filter, and a null second level when a whole first-level
     * entry is picked.
     */
    public interface FilterSelectedListener {

        public abstract void onSelected(OptionBean firstLevel, OptionBean secondLevel);
    }
}
