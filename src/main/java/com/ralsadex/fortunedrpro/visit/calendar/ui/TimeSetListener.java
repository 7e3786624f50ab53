/*
 * Applies a time chosen in the picker to the period recorded by ItemClickListener, and updates the
 * list only when the choice is allowed. If the previous entry has a time, the new time must be
 * strictly later. Otherwise only a start entry at an even index may be set, and other rows get a
 * toast.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.widget.Toast;

class TimeSetListener implements TimePickerFragment.OnTimeSelectedListener {
	final ItemClickListener owner;
	
	TimeSetListener(ItemClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onTimeSelected(String hourMin) {
		if (this.owner.owner.previousPeriod != null 
				&& this.owner.owner.previousPeriod.startTime != null 
				&& !this.owner.owner.previousPeriod.startTime.equals("")){
			// 新加的时间须晚于前一时间
			int hour = Integer.parseInt(this.owner.owner.previousPeriod.startTime.substring(0, 2));
			int newHour = Integer.parseInt(hourMin.substring(0, 2));
			int minute = Integer.parseInt(this.owner.owner.previousPeriod.startTime.substring(3, 5));
			int newMinute = Integer.parseInt(hourMin.substring(3, 5));
			// Compares "HH:mm" strings by fixed offsets, so a previous "09:30" allows "10:00" but
			// rejects "09:30".
			if (newHour > hour || (newHour == hour && minute < newMinute)){
				this.owner.owner.selectedPeriod.startTime = hourMin;
				this.owner.owner.periods.set(this.owner.owner.selectedIndex, this.owner.owner.selectedPeriod);
				this.owner.owner.periodAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(this.owner.owner.getActivity(), "新加时间要大于设置时间", Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			// An odd row holds an end time and needs the earlier time set first.
			if (this.owner.owner.selectedIndex % 2 == 0){
				this.owner.owner.selectedPeriod.startTime = hourMin;
				this.owner.owner.periods.set(this.owner.owner.selectedIndex, this.owner.owner.selectedPeriod);
				this.owner.owner.periodAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(this.owner.owner.getActivity(), "请先设置开始时间", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
