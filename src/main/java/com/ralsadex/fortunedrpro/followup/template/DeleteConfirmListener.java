/*
 * Runs when the user confirms deleting a template from the main list. It sends a delete request
 * for the template at the remembered position, and DeleteTemplateCallback updates the list.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

	DeleteConfirmListener(TemplateItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	final TemplateItemLongClickListener parent;
	final int position;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.followUpService
				.deleteItem(parent.activity.templates.get(position).id, new DeleteTemplateCallback(this));
	}
}
