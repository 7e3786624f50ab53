/*
 * Stores each new wheel position in the fragment's remindIndex, which WheelDialogClickListener
 * reads when the dialog is confirmed. oldValue is not used.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class WheelScrollListener implements OnWheelChangedListener {
	final FollowUpPlanFragment owner;
	WheelScrollListener(FollowUpPlanFragment owner){
		this.owner=owner;
	}
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		owner.remindIndex=newValue;
	}
}
