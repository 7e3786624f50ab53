/*
 * Completes loadOrder: it stores the fetched consult detail in the activity and binds again, so
 * the controls follow the loaded status.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;

/**
 * 已开始进入咨询的加载回调
 */
class ConsultLoadCallback implements ResultListener {

    final ChatCallActivity activity;

    ConsultLoadCallback(ChatCallActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(int status, ResultData result) {
        // The status is not checked; any non-null result is cast to ServicePack.
        if (result != null) {
            activity.consultDetail = (ServicePack) result;
            activity.bindAppointment();
        }
    }
}
