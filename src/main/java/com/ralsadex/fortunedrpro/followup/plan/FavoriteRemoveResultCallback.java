/*
 * Handles the toggle result for a removal confirmed in FavoriteRemoveConfirmListener, reaching
 * MyReportListActivity through the chain of owner fields.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;

class FavoriteRemoveResultCallback implements DoctorService.OnToggled {
    final FavoriteRemoveConfirmListener parent;

    FavoriteRemoveResultCallback(FavoriteRemoveConfirmListener listener) {
        parent = listener;
    }

    @Override
    public void onResult(Integer status) {
        // Only status 200 also reloads the report list. Statuses 201 and 500 just hide loading and
        // toast, and any other status leaves the loading view shown.
        if (status == 200) {
            parent.owner.owner.hideLoading();
            Toast.makeText(parent.owner.owner, "", Toast.LENGTH_SHORT).show();
            parent.owner.owner.loadReports();
        } else if (status == 201) {
            parent.owner.owner.hideLoading();
            Toast.makeText(parent.owner.owner, "", Toast.LENGTH_SHORT).show();
        } else if (status == 500) {
            parent.owner.owner.hideLoading();
            Toast.makeText(parent.owner.owner, "", Toast.LENGTH_SHORT).show();
        }
    }
}
