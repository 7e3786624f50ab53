/*
 * Closes the template main activity by calling finish when the bound view is tapped.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TemplateMainActivity activity;
	CloseClickListener(TemplateMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
