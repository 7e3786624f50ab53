/*
 * Handles the reply to loading a template after the user taps add on the view screen. On status
 * 200 with data, it marks the add button as added and disables it, copies the returned id and name
 * into the shown template, and offers to edit it. Status 500 shows a toast, and any other status
 * does nothing.
 */
package com.ralsadex.fortunedrpro.followup.template;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

class AddTemplateCallback implements DoctorService.OnTemplateLoaded {

	AddTemplateCallback(AddTemplateClickListener parent) {
		this.parent = parent;
	}

	final AddTemplateClickListener parent;

	@Override
	public void onResult(Integer statusCode, MyTemplateListBean item) {
		if (statusCode.intValue() == 200) {
			// A 200 reply with no body leaves the screen unchanged.
			if (item == null) {
				return;
			}
			parent.fragment.addButton.setText("已添加该模板");
			// EditTemplateConfirmListener later passes this same template object on, so it opens
			// with the id and name the service returned.
			parent.fragment.template.id = item.id;
			parent.fragment.template.name = item.name;
			parent.fragment.addButton.setEnabled(false);
			parent.fragment.showConfirmDialog("添加成功", "是否立即编辑", new EditTemplateConfirmListener(this));
		} else if (statusCode.intValue() == 500) {
			parent.fragment.showToast("访问服务失败");
		}
	}
}
