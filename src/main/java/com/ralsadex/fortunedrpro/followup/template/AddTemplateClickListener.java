/*
 * Starts the add flow on the view screen by asking the service to load the shown template by its
 * id; AddTemplateCallback handles the reply.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

class AddTemplateClickListener implements android.view.View.OnClickListener {

	AddTemplateClickListener(ViewTemplateFragment fragment) {
		this.fragment = fragment;
	}

	final ViewTemplateFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.followUpService.loadTemplate(fragment.template.id, new AddTemplateCallback(this));
	}
}
