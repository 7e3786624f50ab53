/*
 * Closes the hosting activity on click without setting a result, so any periods entered are
 * dropped.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 返回事件处理
 */
class BackClickListener implements View.OnClickListener {
	final PeriodSelectFragment owner;
	
	BackClickListener(PeriodSelectFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.getActivity().finish();
	}

}
