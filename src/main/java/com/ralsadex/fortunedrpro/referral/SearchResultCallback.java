/*
 * Receives search results for ReferredSearchDoctorFragment and dismisses the progress indicator
 * first in every case. Only status 200 with a non-empty list replaces the fragment's doctors,
 * wraps them in a new DoctorSearchAdapter and shows the list. Otherwise the failure layout is
 * shown and any earlier list stays.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

import java.util.List;

import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.referred.adapter.DoctorSearchAdapter;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;

class SearchResultCallback implements ReferredService.SearchCallback {
    final ReferredSearchDoctorFragment fragment;

    SearchResultCallback(ReferredSearchDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer status, List<CircleDoctor> list) {
        fragment.dismissProgressIconFrg();
        if (status == 200 && list != null && list.size() > 0) {
            // DoctorItemClickListener indexes this list by row position, so it must be the list
            // the new adapter shows.
            fragment.doctors = list;

            fragment.doctorAdapter = new DoctorSearchAdapter(fragment.getActivity(), fragment.doctors);
            fragment.doctorListView.setAdapter(fragment.doctorAdapter);
            fragment.doctorListView.setVisibility(View.VISIBLE);
            fragment.loadingFailLayout.setVisibility(View.GONE);
        } else {
            fragment.loadingFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
