/*
 * Adapts the SDK detail callback to ConsultationHelper.ConsultationCallback, which is the end of
 * the syncConsultationDetail path.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.DiscussConsultation;

final class ConsultationDetailCallback implements ConsultDetailCallback
{
    final ConsultationHelper.ConsultationCallback callback;

    ConsultationDetailCallback(ConsultationHelper.ConsultationCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onDetailLoaded(int tag, DiscussConsultation consult)
    {
        // A consultation is passed on only for tag 200 with a non-null result; every other tag or
        // a null consultation reports null, and a null callback drops the outcome.
        if ((tag == 200) && (consult != null))
        {
            if (callback != null)
            {
                callback.onConsultationLoaded(consult);
            }
        }
        else if (callback != null)
        {
            callback.onConsultationLoaded(null);
        }
    }
}
