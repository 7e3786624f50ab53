/*
 * Leaves the new-template screen when its title-bar back button is tapped, by calling goBack on
 * the hosting activity.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class BackClickListener implements View.OnClickListener {
	final NewTemplateFragment fragment;
	BackClickListener(NewTemplateFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The fragment must be hosted by a WrapperActivity, or the cast in this method throws.
	 */
	@Override
	public void onClick(View v) {
		((WrapperActivity) fragment.getActivity()).goBack();
	}
}
