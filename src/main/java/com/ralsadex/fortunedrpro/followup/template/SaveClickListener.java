/*
 * Validates and saves the template being built in NewTemplateFragment. The title and every item's
 * name must be non-empty, otherwise a toast is shown and nothing is sent. Valid input is packed
 * into a FollowUpLib with id 0 and passed to manager.saveStatus, and SaveResultCallback handles
 * the result.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;

class SaveClickListener implements View.OnClickListener {
	final NewTemplateFragment fragment;
	SaveClickListener(NewTemplateFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(!"".equals(fragment.titleEdit.getText().toString())) {
			// Stops at the first item whose name is null or empty, before any progress dialog is
			// shown.
			for(int i = 0; i < fragment.items.size(); i++) {
				if(fragment.items.get(i).name == null || "".equals(fragment.items.get(i).name)) {
					fragment.showToast("请输入随访信息");
					return;
				}
			}
			// The dialog shown here is dismissed in both branches of SaveResultCallback.
			fragment.showProgressDialog();
			FollowUpLib lib = new FollowUpLib();
			lib.id = 0L;
			lib.name = fragment.titleEdit.getText().toString();
			lib.items = fragment.items;
			fragment.manager.saveStatus(lib, new SaveResultCallback(this));
		} else {
			fragment.showToast("请输入模板标题");
		}
	}
}
