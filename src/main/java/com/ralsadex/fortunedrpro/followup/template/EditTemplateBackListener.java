/*
 * Leaves the edit screen through the hosting activity without calling save; the fragment must be
 * hosted by a WrapperActivity or the cast fails.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class EditTemplateBackListener implements android.view.View.OnClickListener {

	EditTemplateBackListener(EditTemplateFragment fragment) {
		this.fragment = fragment;
	}

	final EditTemplateFragment fragment;

	@Override
	public void onClick(View v) {
		((WrapperActivity) fragment.getActivity()).goBack();
	}
}
