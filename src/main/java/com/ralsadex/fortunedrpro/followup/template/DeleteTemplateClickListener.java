/*
 * Asks for confirmation before deleting the template being edited; the confirm listener performs
 * the delete.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

class DeleteTemplateClickListener implements android.view.View.OnClickListener {

	DeleteTemplateClickListener(EditTemplateFragment fragment) {
		this.fragment = fragment;
	}

	final EditTemplateFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.showConfirmDialog("提示", "确认删除该模板", new DeleteTemplateConfirmListener(this));
	}
}
