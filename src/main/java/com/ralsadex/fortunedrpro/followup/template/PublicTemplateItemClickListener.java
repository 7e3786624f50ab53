/*
 * Loads the full template behind the tapped row of the public library list. The list entry only
 * supplies the id, and PublicTemplateDetailCallback opens the viewer with the result.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

class PublicTemplateItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	PublicTemplateItemClickListener(PublicTemplateLibFragment fragment) {
		this.fragment = fragment;
	}

	final PublicTemplateLibFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the adapter shows, so the rows and the list must stay
		// in step.
		MyTemplateListBean item = fragment.templates.get(position);
		fragment.followUpService.loadDetail(item.id, new PublicTemplateDetailCallback(this));
	}
}
