/*
 * Handles the save result for SubmitPlanClickListener. Status 200 dismisses the progress dialog
 * and closes the hosting WrapperActivity; any other status dismisses the dialog and shows a toast.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

class SubmitPlanResultHandler implements DoctorService.OnCompleted {
    final SubmitPlanClickListener clickListener;
    /**
     * The record that was sent, handed back to the caller as topic_info when editing.
     */
    final FollowUpRecord savedPlan;

    SubmitPlanResultHandler(SubmitPlanClickListener submitPlanClickListener, FollowUpRecord plan) {
        clickListener = submitPlanClickListener;
        savedPlan = plan;
    }

    @Override
    public void onResult(Integer status) {
        if (status.intValue() == 200) {
            clickListener.owner.dismissProgressDialog();
            // The intent is built for every 200 result but only used in the type 1 branch.
            Intent intent = new Intent();
            intent.putExtra("userId", clickListener.owner.userId);
            intent.putExtra("consultId", clickListener.owner.consultId);
            intent.putExtra("topic_info", savedPlan);
            // type 1 hands back userId, consultId and the saved record with RESULT_OK, while type
            // 0 closes without setting a result.
            if (clickListener.owner.type == 1) {
                ((WrapperActivity) clickListener.owner.getActivity()).setResult(Activity.RESULT_OK, intent);
                ((WrapperActivity) clickListener.owner.getActivity()).finish();
                clickListener.owner.showToast("");
            }
            if (clickListener.owner.type == 0) {
                ((WrapperActivity) clickListener.owner.getActivity()).finish();
                clickListener.owner.showToast("");
            }
        } else {
            clickListener.owner.dismissProgressDialog();
            clickListener.owner.showToast("");
        }
    }
}
