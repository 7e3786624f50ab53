/*
 * Handles the template-list result for a tapped template row and opens a template list screen
 * titled with that row's name.
 */
package com.ralsadex.fortunedrpro.followup.template;

import com.ralsadex.fortunedrpro.followup.DoctorService.OnTemplateListLoaded;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

import java.util.ArrayList;

class TemplateClickCallback implements OnTemplateListLoaded {
	final LibItemClickListener parent;
	/**
	 * Kept from the tap so that the row's name is still available when the result arrives.
	 */
	final DepartmentBean department;
	TemplateClickCallback(LibItemClickListener parent, DepartmentBean bean) {
		this.parent = parent;
		this.department = bean;
	}
	
	@Override
	public void onResult(Integer status, ArrayList<MyTemplateListBean> templates) {
		// Status 200 with a null or empty list does nothing, and any other status shows a
		// network-error toast.
		if(status == 200) {
			if(templates != null && templates.size() > 0) {
				FollowupNavigator.startTemplateListWrapper(parent.parent.mContext, department.name, templates);
			}
		}else {
			parent.parent.showToast("网络错误");
		}
	}
}
