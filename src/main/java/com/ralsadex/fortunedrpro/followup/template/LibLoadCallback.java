/*
 * Receives the department list that TemplateLibFragment loads in MODE_PUBLIC and either fills the
 * library list or shows the load-failure layout. It writes the fragment's departments,
 * departmentAdapter and libList fields directly. LibItemClickListener later reads departments by
 * position.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.DoctorService.OnDepartmentsLoaded;
import com.ralsadex.fortunedrpro.followup.adapter.DepartmentAdapter;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;

import java.util.List;

class LibLoadCallback implements OnDepartmentsLoaded {
	final TemplateLibFragment fragment;
	LibLoadCallback(TemplateLibFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(Integer status, List<DepartmentBean> departmentsList) {
		// Status 200 with rows binds them, 200 with no rows shows the failure layout, 201 does the
		// same, and 500 also adds a toast. Any other status leaves everything unchanged, including
		// the progress dialog.
		if(status == 200){
			fragment.dismissProgressDialog();
			if(departmentsList != null && departmentsList.size() > 0) {
				// departments is assigned before the adapter is built from it, so taps index the
				// same list that is displayed.
				fragment.departments = departmentsList;
				fragment.departmentAdapter = new DepartmentAdapter(fragment.mContext, fragment.departments);
				fragment.libList.setAdapter(fragment.departmentAdapter);
			}else {
				fragment.loadingFailLayout.setVisibility(View.VISIBLE);
			}
		}else if(status == 201) {
			fragment.dismissProgressDialog();
			fragment.loadingFailLayout.setVisibility(View.VISIBLE);
		}else if(status == 500) {
			fragment.dismissProgressDialog();
			fragment.loadingFailLayout.setVisibility(View.VISIBLE);
			fragment.showToast("访问服务失败");
		}
	}
}
