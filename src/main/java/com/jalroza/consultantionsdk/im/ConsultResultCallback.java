/*
 * Handles a consultation detail fetched for ConsultationManager.syncConsultation. It reconciles
 * the detail with the local database, then forwards status and consultation to the caller's
 * callback if there is one. A stored consultation is updated, and its doctor sub-account name is
 * blanked unless the current owner is its user.
 */
package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.DiscussConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;

class ConsultResultCallback implements ConsultDetailCallback {

    final ConsultationManager owner;

    final boolean syncAfter;

    final ConsultDetailCallback callback;

    ConsultResultCallback(ConsultationManager owner, boolean autoSave, ConsultDetailCallback callback) {
        this.owner = owner;
        this.syncAfter = autoSave;
        this.callback = callback;
    }

    @Override
    public void onDetailLoaded(int status, DiscussConsultation consultation) {

        if (consultation != null) {
            try {
                // An unknown consultation is inserted only when syncAfter is set and the owner is
                // its user or doctor. Any database exception is swallowed so the callback below
                // still runs, even for a null consultation.
                boolean hasConsultation = ImSqlManager.getInstance().hasConsultation(consultation.getId());
                if (hasConsultation) {
                    if (consultation.getUserId() != AppConfig.ownerId) {
                        consultation.setDoctorSubAccountName("");
                    }
                    ImSqlManager.getInstance().updateConsultationInfoFull(consultation);
                } else if (syncAfter && (consultation.getUserId() == AppConfig.ownerId
                        || consultation.getDoctorId() == AppConfig.ownerId)) {
                    ImSqlManager.getInstance().insertConsultation(consultation);
                }
            } catch (Exception e) {
            }
        }

        if (callback != null) {
            callback.onDetailLoaded(status, consultation);
        }
    }
}
