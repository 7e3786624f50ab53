/*
 * Dialog button handler that copies the reminder option at the fragment's current remindIndex into
 * the given TextView. WheelScrollListener keeps that index up to date.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.followup.FollowUpConstants;

class WheelDialogClickListener implements DialogInterface.OnClickListener {
	final FollowUpPlanFragment owner;
	final TextView textView;
	WheelDialogClickListener(FollowUpPlanFragment owner,TextView textView){
		this.owner=owner;
		this.textView=textView;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	    // remindIndex must be a valid index into reminderOptions when the button is pressed.
	    textView.setText(FollowUpConstants.reminderOptions[owner.remindIndex]);
	    
	}
}
