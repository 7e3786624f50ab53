/*
 * Asks the user to confirm removing a long-pressed report, passing its position on to
 * FavoriteRemoveConfirmListener.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class ReportItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyReportListActivity owner;

    ReportItemLongClickListener(MyReportListActivity activity) {
        owner = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        owner.showAlertText("要取消收藏吗?", new FavoriteRemoveConfirmListener(this, position));
        // Returning true marks the long press as handled, so the list does not also deliver an
        // item click.
        return true;
    }
}
