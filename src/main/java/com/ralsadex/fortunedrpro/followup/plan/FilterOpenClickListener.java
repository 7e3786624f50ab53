package com.ralsadex.fortunedrpro.followup.plan;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class FilterOpenClickListener implements View.OnClickListener {
    final ReportLibActivity activity;

    FilterOpenClickListener(ReportLibActivity reportlibactivity) {
        activity = reportlibactivity;
    }

    @Override
    public void onClick(View view) {
        if (!ReportLibActivity.isFiltering) {
            FragmentTransaction fragmenttransaction = activity.getFragmentManager().beginTransaction();
            FollowUpFilterFragment followupfilterfragment = new FollowUpFilterFragment();
            if (!activity.filterText.getText().toString().equals("")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("first", activity.selectedTemplate);
                bundle.putSerializable("second", activity.parentTemplate);
                followupfilterfragment.setArguments(bundle);
            }
            followupfilterfragment.setOnSelectedListener(new FilterSelectionHandler(this));
            fragmenttransaction.replace(R.id.rlHolder, followupfilterfragment).addToBackStack(null).commit();
            ReportLibActivity.isFiltering = true;
        }
    }
}
