/*
 * Runs MedicineChoiceFragment.onDataLoaded when a MSG_LOAD_DONE message arrives; other message
 * codes are ignored.
 */
package com.ralsadex.mhs.phone.ui;

import android.os.Handler;
import android.os.Message;

class MedicineHandler extends Handler {
	final MedicineChoiceFragment fragment;

	MedicineHandler(MedicineChoiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MedicineChoiceFragment.MSG_LOAD_DONE:
			fragment.onDataLoaded();
			break;
		}
	}
}
