/*
 * Leaves the read-only template view by calling goBack on the hosting activity, which must be a
 * WrapperActivity for the cast to work.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class ViewTemplateBackListener implements android.view.View.OnClickListener {

	ViewTemplateBackListener(ViewTemplateFragment fragment) {
		this.fragment = fragment;
	}

	final ViewTemplateFragment fragment;

	@Override
	public void onClick(View v) {
		((WrapperActivity) fragment.getActivity()).goBack();
	}
}
