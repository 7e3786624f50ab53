/*
 * Deletes a plan when the user confirms the dialog opened by a long press. The record's id is read
 * from the activity's adapter at the pressed position, and PlanDeleteCallback handles the reply
 * using that same position.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;
import android.util.Log;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

class PlanDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PlanRecordItemLongClickListener owner;
    final int position;

    PlanDeleteConfirmListener(PlanRecordItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("debug",((FollowUpRecord)owner.activity.adapter.getItem(position)).id+":删除前日程id");
        // The position is the one from the long press, so the adapter must not have changed
        // between the press and the confirm.
        owner.activity.followUpLoader.deleteItem(((FollowUpRecord)owner.activity.adapter.getItem(position)).id, new PlanDeleteCallback(this));
    }
}
