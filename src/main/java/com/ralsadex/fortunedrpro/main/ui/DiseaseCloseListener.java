/*
 * Closes the activity hosting the disease details when the header's left button is clicked.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class DiseaseCloseListener implements View.OnClickListener{

	final DiseaseInfoFragment fragment;

	DiseaseCloseListener(DiseaseInfoFragment f) {
		fragment =f;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
