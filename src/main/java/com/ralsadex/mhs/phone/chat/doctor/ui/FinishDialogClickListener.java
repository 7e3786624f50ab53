/*
 * Dialog button handler that closes NewCaseFileFragment's screen, whichever button was pressed.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
	final NewCaseFileFragment fragment;
	FinishDialogClickListener(NewCaseFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭界面
		fragment.finish();
	}
}
