/*
 * Receives the full template loaded after a tap in the public library. On status 200 with data, it
 * opens the template view with the library's topic text. A 200 with no template does nothing, and
 * any other status shows an error toast.
 */
package com.ralsadex.fortunedrpro.followup.template;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;

class PublicTemplateDetailCallback implements DoctorService.OnDetailLoaded {

	PublicTemplateDetailCallback(PublicTemplateItemClickListener parent) {
		this.parent = parent;
	}

	final PublicTemplateItemClickListener parent;

	@Override
	public void onResult(Integer statusCode, FollowUpLib template) {
		if (statusCode.intValue() == 200) {
			if (template != null) {
				FollowupNavigator.startBeanWrapper(parent.fragment.mContext, parent.fragment.topicInfo, template);
			}
		} else {
			parent.fragment.showToast("访问服务失败");
		}
	}
}
