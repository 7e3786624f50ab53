/*
 * Asks for confirmation before deleting the long-pressed consultation. The OK button gets a
 * DeleteConfirmClickListener that holds the tapped position, and the cancel button just closes the
 * dialog.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.chat.R;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.ConsultItemLongClickListener.java</li>
 *</ul>
 *
 */
class ConsultItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ClinicSearchFragment fragment;
	ConsultItemLongClickListener(ClinicSearchFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mContext, 3);
		builder.setMessage(fragment.mContext.getString(R.string.clinic_sure_delete_consult));
		builder.setPositiveButton(fragment.mContext.getString(R.string.btn_ok), new DeleteConfirmClickListener(this,position));
		builder.setNegativeButton(fragment.mContext .getString(R.string.btn_cancel), new DeleteCancelClickListener(this));
		AlertDialog d = builder.create();
		d.show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
}
