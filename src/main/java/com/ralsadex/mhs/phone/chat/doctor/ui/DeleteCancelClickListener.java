/*
 * Closes the delete confirmation dialog without touching the consultation list or canDelete.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.DialogInterface;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.DeleteCancelClickListener.java</li>
 *</ul>
 *
 */
class DeleteCancelClickListener implements DialogInterface.OnClickListener{
	final ConsultItemLongClickListener parentListener;
	DeleteCancelClickListener(ConsultItemLongClickListener _listener) {
		parentListener = _listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
