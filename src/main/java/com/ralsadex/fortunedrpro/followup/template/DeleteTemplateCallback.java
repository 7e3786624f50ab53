/*
 * Applies a confirmed delete to the main screen. On status 200 it removes the entry at the
 * remembered position, redraws the list, and shows the empty-state layout once none remain; other
 * statuses only show a toast.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.DoctorService;

class DeleteTemplateCallback implements DoctorService.OnDeleteDone {

	DeleteTemplateCallback(DeleteConfirmListener parent) {
		this.parent = parent;
	}

	final DeleteConfirmListener parent;

	@Override
	public void onResult(Integer statusCode) {
		if (statusCode.intValue() == 200) {
			parent.parent.activity.showMessage("删除成功");
			// The position was fixed when the dialog opened, so it names the right entry only if
			// the list is unchanged since then.
			parent.parent.activity.templates.remove(parent.parent.activity.templates.get(parent.position));
			parent.parent.activity.templateAdapter.notifyDataSetChanged();
			if (parent.parent.activity.templates.size() == 0) {
				parent.parent.activity.loadingFailLayout.setVisibility(View.VISIBLE);
			}
		} else {
			parent.parent.activity.showMessage("网络错误");
		}
	}
}
