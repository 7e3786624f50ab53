/*
 * Asks for confirmation before deleting a long-pressed consultation, wiring the dialog's OK button
 * to DeleteConfirmListener with the row position and its cancel button to DeleteCancelListener.
 */
package com.ralsadex.fortunedrpro.msg;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;

class ConsultItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConsultListFragment outer;

    ConsultItemLongClickListener(ConsultListFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(
                outer.mContext, android.app.AlertDialog.THEME_HOLO_LIGHT);
        deleteDialog.setMessage(outer.mContext
                .getString(R.string.clinic_sure_delete_consult));
        deleteDialog.setPositiveButton(outer.mContext.getString(R.string.btn_ok),
                new DeleteConfirmListener(this, position));
        deleteDialog.setNegativeButton(outer.mContext.getString(R.string.btn_cancel),
                new DeleteCancelListener(this));
        deleteDialog.create().show();
        // Returning true marks the long press as consumed, so the list does not also treat it as a
        // plain item click.
        return true;
    }
}
