/*
 * Handles the doctor search result for ReferredDoctorFragment. The progress indicator is always
 * dismissed first. A 200 status with a non-empty list replaces the fragment's friends list, hides
 * the failure layout, shows the list and binds a new DoctorSearchAdapter. Anything else shows the
 * failure layout.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.fortunedrpro.referred.adapter.DoctorSearchAdapter;

import java.util.List;

class DoctorListCallback implements ReferredService.SearchCallback {
    final ReferredDoctorFragment fragment;

    DoctorListCallback(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer status, List<CircleDoctor> list) {
        fragment.dismissProgressIconFrg();
        // An empty list counts as a failure even when the status is 200.
        if (status.intValue() == 200 && list != null && list.size() > 0)
        {
            fragment.friends = list;
            fragment.failLayout.setVisibility(View.GONE);
            fragment.doctorListView.setVisibility(View.VISIBLE);
            fragment.doctorAdapter = new DoctorSearchAdapter(fragment.getActivity(), fragment.friends);
            fragment.doctorListView.setAdapter(fragment.doctorAdapter);
        } else
        {
            // On failure only the failure layout changes; the list view keeps its current
            // visibility.
            fragment.failLayout.setVisibility(View.VISIBLE);
        }
    }
}
