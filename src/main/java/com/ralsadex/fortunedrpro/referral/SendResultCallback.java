/*
 * Completes a referral request started by ContactItemClickListener. The progress dialog is
 * dismissed for any code. Only a 200 code shows the success toast and finishes the activity; any
 * other code keeps the screen open with no message.
 */
package com.ralsadex.fortunedrpro.referral;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class SendResultCallback implements ReferredService.RequestCallback {
    final ContactItemClickListener parentListener;
    /**
     * The tapped person, kept so the result intent can carry it.
     */
    final SortPersonItem selectedPerson;

    SendResultCallback(ContactItemClickListener parentListener, SortPersonItem sortPerson) {
        this.parentListener = parentListener;
        this.selectedPerson = sortPerson;
    }

    @Override
    public void onResult(Integer code, String result[]) {
        parentListener.fragment.dismissProgressDialog();
        if (code.intValue() == 200)
        {
            ToastUtils.showLongToast(parentListener.fragment.getActivity(), "转诊成功");
            // Type 1 finishes without setting a result. Other types return the referred patient as
            // OUTPERSON with RESULT_OK.
            if (parentListener.fragment.type != 1)
            {
                // The list is reduced to the referred person before the result is set and the
                // activity closes.
                parentListener.fragment.hideNonselectedItem(selectedPerson);
                Intent intent = new Intent();
                intent.putExtra("OUTPERSON", selectedPerson.getPerson());
                parentListener.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            }
            parentListener.fragment.getActivity().finish();
        }
    }


}
