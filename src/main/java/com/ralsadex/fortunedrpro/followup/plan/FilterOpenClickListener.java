/*
 * Click handler on the report library screen that opens FollowUpFilterFragment in R.id.rlHolder.
 * The static isFiltering flag guards it, so a second tap while the filter is showing does nothing.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class FilterOpenClickListener implements View.OnClickListener {
    final ReportLibActivity activity;

    FilterOpenClickListener(ReportLibActivity reportLibActivity) {
        activity = reportLibActivity;
    }

    @Override
    public void onClick(View view) {
        if (!ReportLibActivity.isFiltering) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            FollowUpFilterFragment filterFragment = new FollowUpFilterFragment();
            // A non-empty filter label means a filter is active, so the current first and second
            // choices go in as arguments for the fragment to restore.
            if (!activity.filterText.getText().toString().equals("")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("first", activity.firstLevelSelected);
                bundle.putSerializable("second", activity.secondLevelSelected);
                filterFragment.setArguments(bundle);
            }
            filterFragment.setOnSelectedListener(new FilterSelectionHandler(this));
            // Adding to the back stack lets the dismiss and selection handlers close the panel
            // with popBackStack.
            transaction.replace(R.id.rlHolder, filterFragment).addToBackStack(null).commit();
            ReportLibActivity.isFiltering = true;
        }
    }
}
