/*
 * Asks for confirmation on a long press and passes the pressed position to
 * PlanDeleteConfirmListener. Returning true marks the long press as handled, so the ordinary item
 * click does not also run.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class PlanRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PlanRecordActivity activity;

    PlanRecordItemLongClickListener(PlanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        activity.showConfirmDialog("提示", "确认删除该模板", new PlanDeleteConfirmListener(this, position));
        return true;
    }
}
