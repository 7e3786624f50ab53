/*
 * On a row tap, stores the tapped index, its period and the period before it on the owning
 * fragment. It then opens a time picker whose result goes to a TimeSetListener that reads those
 * fields.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;

/**
 * 设置时间事件处理
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final PeriodSelectFragment owner;
	
	ItemClickListener(PeriodSelectFragment owner){
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.selectedIndex = position;
		this.owner.selectedPeriod = this.owner.periods.get(position);
		// Row 0 has no predecessor, so the earlier-time check is skipped for it.
		if (position >= 1){
			this.owner.previousPeriod = this.owner.periods.get(position-1);
		}else{
			this.owner.previousPeriod = null;
		}
		TimePickerFragment picker = new TimePickerFragment(System.currentTimeMillis());
		picker.setListener(new TimeSetListener(this));
		CalendarUtils.addFragment(this.owner.getActivity(), picker);
	}

}
