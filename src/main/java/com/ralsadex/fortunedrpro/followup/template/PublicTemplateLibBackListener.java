/*
 * Closes the public library screen by calling goBack on the hosting activity, which must be a
 * WrapperActivity for the cast to succeed.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class PublicTemplateLibBackListener implements android.view.View.OnClickListener {

	PublicTemplateLibBackListener(PublicTemplateLibFragment fragment) {
		this.fragment = fragment;
	}

	final PublicTemplateLibFragment fragment;

	@Override
	public void onClick(View v) {
		((WrapperActivity) fragment.getActivity()).goBack();
	}
}
