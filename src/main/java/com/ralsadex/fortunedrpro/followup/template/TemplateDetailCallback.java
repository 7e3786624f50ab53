/*
 * Routes a template loaded from the main list by how the activity was entered. enterType 0 opens
 * the plan screen with the user and consult ids from the launching intent, and enterType 1 opens
 * the template detail screen.
 */
package com.ralsadex.fortunedrpro.followup.template;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;

class TemplateDetailCallback implements DoctorService.OnDetailLoaded {

	TemplateDetailCallback(TemplateItemClickListener listener) {
		this.listener = listener;
	}

	final TemplateItemClickListener listener;

	@Override
	public void onResult(Integer statusCode, FollowUpLib template) {
		if (statusCode.intValue() == 200) {
			// A 200 reply with no template or no items, or with any other enterType, falls through
			// to the error message. This includes the default of -1 when the extra is missing.
			if ((template != null) && (template.items != null) && (listener.activity.enterType == 0)) {
				FollowupNavigator.startPlanWrapper(listener.activity, template, listener.activity.userId,
						listener.activity.consultId);
			} else if ((template != null) && (template.items != null) && (listener.activity.enterType == 1)) {
				FollowupNavigator.startBeanDetailWrapper(listener.activity, template);
			} else {
				listener.activity.showMessage("服务端返回数据有误");
			}
		} else {
			listener.activity.showMessage("网络错误");
		}
	}
}
