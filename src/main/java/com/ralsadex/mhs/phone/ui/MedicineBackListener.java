package com.ralsadex.mhs.phone.ui;

import android.view.View;

/**
 * Back of the medicine choice: closes it with no medicine chosen.
 */
class MedicineBackListener implements View.OnClickListener {
	final MedicineChoiceFragment fragment;

	MedicineBackListener(MedicineChoiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
