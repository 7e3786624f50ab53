/*
 * Opens the template main screen through FollowupNavigator when the library's right-hand title
 * button is tapped.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class OwnTemplateClickListener implements View.OnClickListener {
	final TemplateLibFragment fragment;
	OwnTemplateClickListener(TemplateLibFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FollowupNavigator.startTemplateMain(fragment.mContext, "");
	}
}
