/*
 * Checks and sends the edited template. The title must be non-empty and every item must have a
 * name before the progress dialog opens and the service is called.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;

class SaveTemplateClickListener implements android.view.View.OnClickListener {

	SaveTemplateClickListener(EditTemplateFragment fragment) {
		this.fragment = fragment;
	}

	final EditTemplateFragment fragment;

	@Override
	public void onClick(View v) {
		// Only an exactly empty title is rejected; a title of spaces passes.
		if (!"".equals(fragment.titleEdit.getText().toString())) {
			for (int i = 0; i < fragment.items.size(); i++) {
				// Stops at the first unnamed item; with zero items the loop passes and the
				// template is saved with an empty list.
				if ((fragment.items.get(i).name == null) || ("".equals(fragment.items.get(i).name))) {
					fragment.showToast("请输入随访信息");
					return;
				}
			}
			fragment.showProgressDialog();
			// The new object carries the edit screen's id, its current title text and the shared
			// item list.
			FollowUpLib template = new FollowUpLib();
			template.id = fragment.template.id;
			template.name = fragment.titleEdit.getText().toString();
			template.items = fragment.items;
			fragment.followUpService.saveStatus(template, new SaveTemplateCallback(this));
		} else {
			fragment.showToast("请输入模板标题");
		}
	}
}
