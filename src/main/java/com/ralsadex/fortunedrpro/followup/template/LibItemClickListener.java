/*
 * Routes a tap on a library row by the type of the tapped DepartmentBean. A department row loads
 * that department's detail, and DepartmentClickCallback handles the result. A template row loads
 * its template list, and TemplateClickCallback handles the result.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;

class LibItemClickListener implements AdapterView.OnItemClickListener {
	final TemplateLibFragment parent;
	LibItemClickListener(TemplateLibFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parameter named parent hides the field, so the field is reached as this.parent. The
		// position has to index the same departments list that the adapter shows.
		DepartmentBean bean = this.parent.departments.get(position);
		if("department".equals(bean.type)) {
			this.parent.manager.loadDepartmentDetail(bean.id, new DepartmentClickCallback(this));
		}
		// These are two independent checks, so a row with any other type does nothing.
		if("template".equals(bean.type)) {
			this.parent.manager.loadTemplateListById(bean.id, new TemplateClickCallback(this, bean));
		}
	}
}
