/*
 * Deletes the consultation at the long-pressed position once the user confirms, reaching the
 * adapter through the long-click listener's fragment.
 */
package com.ralsadex.fortunedrpro.msg;

import android.content.DialogInterface;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ToastUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ConsultItemLongClickListener outer;
    final int position;

    DeleteConfirmListener(ConsultItemLongClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row leaves the adapter's list only after ConsultApi reports the removal worked;
        // otherwise the list stays and a long toast reports the failure.
        if (com.jalroza.consult.ConsultApi.removeConsultation(outer.outer.consultAdapter.getConsult(position).id)) {
            outer.outer.consultAdapter.consultations.remove(position);
            outer.outer.consultAdapter.notifyDataSetChanged();
        }
        else {
            ToastUtils.showLongToast(outer.outer.mContext,
                    R.string.clinic_delete_consult_fail);
        }
    }
}
