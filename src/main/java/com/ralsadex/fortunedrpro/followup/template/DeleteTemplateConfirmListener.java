/*
 * Once the user confirms, sends the delete request for the edit screen's template by its id;
 * DeleteEditedTemplateCallback closes the screen on success.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.content.DialogInterface;

class DeleteTemplateConfirmListener implements android.content.DialogInterface.OnClickListener {

	DeleteTemplateConfirmListener(DeleteTemplateClickListener parent) {
		this.parent = parent;
	}

	final DeleteTemplateClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.followUpService.deleteItem(parent.fragment.template.id, new DeleteEditedTemplateCallback(this));
	}
}
