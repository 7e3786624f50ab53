/*
 * A long press on a session clears the doctorCircleNewmsg access flag and asks for delete
 * confirmation. Confirming passes the raw row position to DeleteConfirmListener, which applies the
 * one-row shift into sessionList.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;

class DoctorItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CircleDoctorFragment owner;

	DoctorItemLongClickListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		AccessStatus.setAccessWithParents(owner.getActivity(), AccessConfig.AccessKeys.doctorCircleNewmsg, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("确认删除");
		builder.setPositiveButton(R.string.circle_frends_ok, new DeleteConfirmListener(this, position));
		builder.setNegativeButton(R.string.circle_frends_cancel, null);
		builder.create().show();
		// Returning true consumes the long press, so no item click fires for the same gesture.
		return true;
	}
}
