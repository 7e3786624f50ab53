/*
 * Handles the department-detail result that LibItemClickListener requests when a department row is
 * tapped. On success it opens a department list screen in MODE_FROM_INTENT and passes it the
 * loaded beans.
 */
package com.ralsadex.fortunedrpro.followup.template;

import com.ralsadex.fortunedrpro.followup.DoctorService.OnDepartmentDetailLoaded;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

import java.util.ArrayList;

class DepartmentClickCallback implements OnDepartmentDetailLoaded {
	final LibItemClickListener parent;
	DepartmentClickCallback(LibItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(Integer status, ArrayList<DepartmentBean> beans) {
		// Status 200 with a null or empty list does nothing, and any other status shows a
		// network-error toast.
		if(status == 200) {
			if(beans != null && beans.size() > 0) {
				// parent.parent is the TemplateLibFragment that owns the tapped row.
				FollowupNavigator.startDepartmentListWrapper(parent.parent.mContext, TemplateLibFragment.MODE_FROM_INTENT, beans);
			}
		}else {
			parent.parent.showToast("网络错误");
		}
	}
}
