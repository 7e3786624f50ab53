/*
 * Builds a reminder message from the plan and returns it to the caller as the "remind" extra with
 * RESULT_OK, then finishes. For nickname A, date D and plan name N the message is "A,你好!D别忘了:N".
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class RemindConfirmListener implements View.OnClickListener {
    final PlanDetailFragment fragment;

    RemindConfirmListener(PlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String userName = fragment.planInfo.userNickName;
        String message = userName + ",你好!";
        message += fragment.planInfo.date;
        message += "别忘了:";
        message += fragment.planInfo.name;
        Intent intent = new Intent();
        intent.putExtra("remind",message);
        ((WrapperActivity)fragment.getActivity()).setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
