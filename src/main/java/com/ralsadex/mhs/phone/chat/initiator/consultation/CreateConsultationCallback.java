/*
 * Receives the reply to the detail request sent by ConsultationHelper.loadConsultation. A 200
 * reply with a positive id starts CopyConsultationTask to copy the stored consultation to that id;
 * every other reply reports null to the caller.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.Context;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.IdEntity;

final class CreateConsultationCallback implements ResultListener
{
    final Context context;
    final long consultationId;
    final ConsultationHelper.ConsultationCallback callback;

    CreateConsultationCallback(Context context, long consultationId, ConsultationHelper.ConsultationCallback callback)
    {
        this.context = context;
        this.consultationId = consultationId;
        this.callback = callback;
    }

    @Override
    public void onResult(int tag, ResultData data)
    {
        if (tag == 200)
        {
            // On tag 200 the data is cast to IdEntity; an id of 0 or below falls through to the
            // null report below.
            IdEntity idEntity = (IdEntity)data;

            if (idEntity.id > 0)
            {
                ConsultationHelper.copyConsultationAsync(context, consultationId, idEntity.id, callback);

                return;
            }
        }

        if (callback != null)
        {
            callback.onConsultationLoaded(null);
        }
    }
}
