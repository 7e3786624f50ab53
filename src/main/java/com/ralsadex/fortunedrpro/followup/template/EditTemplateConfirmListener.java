/*
 * After a template is added, accepting the edit offer opens the detail wrapper with the view
 * screen's template, whose id and name AddTemplateCallback has just replaced.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.content.DialogInterface;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class EditTemplateConfirmListener implements android.content.DialogInterface.OnClickListener {

	EditTemplateConfirmListener(AddTemplateCallback parent) {
		this.parent = parent;
	}

	final AddTemplateCallback parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FollowupNavigator.startBeanDetailWrapper(parent.parent.fragment.mContext, parent.parent.fragment.template);
	}
}
