/*
 * Runs when the user confirms the removal prompt shown on a long press. It shows loading, then
 * toggles the status of the report at the saved position.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;

class FavoriteRemoveConfirmListener implements DialogInterface.OnClickListener {
    final ReportItemLongClickListener owner;
    final int position;

    FavoriteRemoveConfirmListener(ReportItemLongClickListener clickListener, int pos) {
        owner = clickListener;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        owner.owner.showLoading();
        // The position is looked up in the activity's reports list as it stands when the user
        // confirms.
        owner.owner.followUpLoader.toggleStatus(owner.owner.reports.get(position).id, new FavoriteRemoveResultCallback(this));
    }
}
