/*
 * Ends a save. It dismisses the progress dialog, then on code 200 confirms with a toast and closes
 * the activity. Other codes show the error and leave the screen open with its edits, so the user
 * can try again.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;

class ServiceSaveCallback implements ResultListener {
    final RoomServiceSettingFragment owner;

    ServiceSaveCallback(RoomServiceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(int code, ResultData result) {
        this.owner.dismissProgressDialog();
        if(code == 200) {
            this.owner.showToast("更改成功");
            this.owner.getActivity().finish();
        } else {
            ErrorUtils.showError(this.owner.mContext, code);
        }

    }
}
