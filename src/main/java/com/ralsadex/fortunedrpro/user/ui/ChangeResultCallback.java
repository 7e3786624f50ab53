/*
 * Receives the result of saving service settings: it dismisses the progress dialog first, then on
 * code 200 shows a toast and closes the page.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;

class ChangeResultCallback implements ResultListener {
    final ServiceSettingFragment owner;

    @Override
    public void onResult(final int resultCode, final ResultData resultData) {
        this.owner.dismissProgressDialog();
        if (resultCode == 200) {
            this.owner.showToast("更改成功");
            this.owner.getActivity().finish();
        } else {
            // Any other code is shown through ErrorUtils and the page stays open, so the settings
            // can be submitted again.
            ErrorUtils.showError(this.owner.mContext, resultCode);
        }
    }

    ChangeResultCallback(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
