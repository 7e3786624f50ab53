/*
 * Closes the host activity when the drug detail header's left button is tapped.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class InfoBackClickListener implements View.OnClickListener {
	final DrugInfoFragment fragment;

	InfoBackClickListener(DrugInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		InfoBackClickListener.this.fragment.getActivity().finish();
	}
}
