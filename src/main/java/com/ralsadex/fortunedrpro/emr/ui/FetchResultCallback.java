/*
 * Handles the reply to the patient-record fetch. On a result, it stores the first object as the
 * owner's PatientRecord, shows that record's name in the header and starts a RecordTabLoadTask for
 * it. The progress dialog is dismissed on every path, including a null or empty reply. When the
 * network is unavailable, a short toast is built and kept in owner.toast.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels.PatientRecord;
import com.ralsadex.mhs.phone.f.NetworkTask.NetworkListener;

/**
 * Receives the fetched record, shows its name and starts loading its details.
 */
class FetchResultCallback implements NetworkListener {

    final RecordDetailFragment owner;

    FetchResultCallback(RecordDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * A null array, an empty array or a null first element skips the header update and the tab
     * load, but still reaches the dismiss below.
     */
    public void onResult(Object... objects) {
        if (objects != null && objects.length > 0) {
            owner.patient = (PatientRecord) objects[0];
            if (owner.patient != null) {
                owner.header.setMiddleText(owner.patient.name);
                // The inner task is created on the owner instance, so it runs with the owner's
                // fields, including the patient set just above.
                owner.new RecordTabLoadTask().execute(owner.patient);
            }
        }
        owner.dismissProgressFrg();
    }

    public void onNetworkUnavailable(int netType) {
        owner.dismissProgressFrg();

        // netType 0 picks the connection-failed text and any other value picks the slow-network
        // text.
        if (netType == 0) owner.toast = Toast.makeText(owner.mContext, owner.mContext.getString(R.string.toast_network_conn_failed), Toast.LENGTH_SHORT);
        else owner.toast = Toast.makeText(owner.mContext, owner.mContext.getString(R.string.toast_network_speed_is_slow), Toast.LENGTH_SHORT);
        owner.toast.show();
    }
}
