/*
 * Handles the load-by-id result from fetchConsultationsByUser by passing the first consultation of
 * a successful non-empty list to the caller; any other outcome falls back to
 * syncConsultationDetail for the same id.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.Context;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;

import java.util.ArrayList;

final class ConsultationListCallback implements SummaryListCallback
{
    final ConsultationHelper.ConsultationCallback callback;
    final Context context;
    final long consultationId;
    /**
     * Forwarded as the discussMode argument of syncConsultationDetail when the list lookup fails.
     */
    final boolean reloadOnFailure;

    ConsultationListCallback(ConsultationHelper.ConsultationCallback callback, Context context, long consultationId, boolean reloadOnFailure)
    {
        this.callback = callback;
        this.context = context;
        this.consultationId = consultationId;
        this.reloadOnFailure = reloadOnFailure;
    }

    @Override
    public void onSummaryListLoaded(int result, ArrayList<ImConsultation> consults)
    {
        // Result code 1 is treated as success here, and only the first element is used even if the
        // list holds several entries.
        if ((result == 1) && (consults.size() > 0))
        {
            ImConsultation consult = consults.get(0);

            if (callback != null)
            {
                callback.onConsultationLoaded(consult);
            }
        }
        else
        {
            ConsultationHelper.syncConsultationDetail(context, consultationId, reloadOnFailure, callback);
        }
    }
}
