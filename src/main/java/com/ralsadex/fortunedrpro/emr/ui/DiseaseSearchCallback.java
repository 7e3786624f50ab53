/*
 * Receives the result of the diagnosis search from HealthRecordApi and shows it in the search
 * fragment, either as a filled list or as the load-failure view.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.emr.adapter.DiagnoseListAdapter;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordApi.DiagnoseListCallback;
import com.ralsadex.fortunedrpro.emr.model.Collaborator;

import java.util.List;

class DiseaseSearchCallback
        implements DiagnoseListCallback {
    final DiseaseSearchFragment fragment;

    DiseaseSearchCallback(DiseaseSearchFragment diseasesearchfragment) {
        super();
        fragment = diseasesearchfragment;
    }

    @Override
    public void onResult(Integer resultCode, List<Collaborator> collaborators)
    {
        // Success needs both a 200 code and at least one entry, so a 200 with an empty list also
        // shows the failure view.
        if(resultCode.intValue() == 200 && collaborators.size() > 0)
        {
            fragment.loadFailView.setVisibility(View.GONE);
            // The fragment's list is replaced, not merged, so DiseaseItemClickListener indexes the
            // same list this adapter shows.
            fragment.diseases = collaborators;
            fragment.diseaseAdapter = new DiagnoseListAdapter(fragment.getActivity(), fragment.diseases);
            fragment.diseaseListView.setAdapter(fragment.diseaseAdapter);
            fragment.diseaseListView.setVisibility(View.VISIBLE);
        } else
        {
            // The list view's visibility is left as it was on failure.
            fragment.loadFailView.setVisibility(View.VISIBLE);
        }
    }
}
