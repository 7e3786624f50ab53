/*
 * Appends a pair of empty periods to the fragment's list on each click and refreshes the adapter,
 * drawing ids from the shared running counter.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitPeriod;

/**
 * 添加时间段事件处理
 */
class AddPeriodClickListener implements View.OnClickListener {
	final PeriodSelectFragment owner;
	
	AddPeriodClickListener(PeriodSelectFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.periodCount++;
		VisitPeriod period = new VisitPeriod();
		// Ids stay consecutive: a counter of 2 yields ids 3 and 4.
		period.id = this.owner.periodCount;
		this.owner.periods.add(period);
		VisitPeriod period2 = new VisitPeriod();
		period2.id = ++this.owner.periodCount;
		this.owner.periods.add(period2);
		this.owner.periodAdapter.notifyDataSetChanged();
	}

}
