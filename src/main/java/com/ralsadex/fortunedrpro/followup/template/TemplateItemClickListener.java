/*
 * Loads the full template for the tapped row of the main list by its id; TemplateDetailCallback
 * then decides where to go based on the activity's enterType.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;
import android.widget.AdapterView;

class TemplateItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	TemplateItemClickListener(TemplateMainActivity activity) {
		this.activity = activity;
	}

	final TemplateMainActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.followUpService.loadDetail(activity.templates.get(position).id,
				new TemplateDetailCallback(this));
	}
}
