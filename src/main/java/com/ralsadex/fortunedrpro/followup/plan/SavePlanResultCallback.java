/*
 * Ends the save started by SavePlanClickListener. Every status dismisses the progress dialog and
 * shows a toast, and only status 200 also finishes the host activity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import com.ralsadex.fortunedrpro.followup.DoctorService;

class SavePlanResultCallback implements DoctorService.OnCompleted {
    final SavePlanClickListener owner;

    SavePlanResultCallback(SavePlanClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onResult(Integer status) {
        if (status == 200) {
            owner.owner.dismissProgressDialog();
            owner.owner.getActivity().finish();
            owner.owner.showToast("");
        } else {
            owner.owner.dismissProgressDialog();
            owner.owner.showToast("");
        }
    }
}
