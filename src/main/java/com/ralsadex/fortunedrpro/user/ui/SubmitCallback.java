/*
 * Ends the submit that VerifyClickListener started. It always hides the progress dialog first. On
 * code 200 it finishes the activity and, only when verifyType is 0, opens the fourth page through
 * PageNavigator. Any other code shows a toast saying that submitting the data failed.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

class SubmitCallback implements UserServiceAddons.DoctorIdentifyCallback {

    private final VerifyClickListener verifyClickListener;

    SubmitCallback(VerifyClickListener verifyClickListener) {
        this.verifyClickListener = verifyClickListener;
    }

    @Override
    public void onResult(Integer code) {
        verifyClickListener.fragment.dismissProgressDialog();
        if (code == 200) {
            verifyClickListener.fragment.getActivity().finish();
            if(verifyClickListener.fragment.verifyType == 0){
                PageNavigator.launchFourthPage(verifyClickListener.fragment);
            }
        } else {
            verifyClickListener.fragment.showToast("提交资料失败");
        }
    }
}
