/*
 * Joins every period's start time into one string and returns it to the calling activity as the
 * "period_times" extra with RESULT_OK, then closes the activity. A blank time shows a toast and
 * stops the save.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 保存事件处理
 */
class SaveClickListener implements View.OnClickListener {
	final PeriodSelectFragment owner;
	
	SaveClickListener(PeriodSelectFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.periodTimes = "";
		for (int i=0; i<this.owner.periods.size(); i++){
			if (this.owner.periods.get(i).startTime == null || this.owner.periods.get(i).startTime.equals("")){
				Toast.makeText(this.owner.getActivity(), "时间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			this.owner.periodTimes += this.owner.periods.get(i).startTime;
			// Starts and ends join with "-" and pairs with ",", so four entries a, b, c, d give
			// "a-b,c-d".
			if (i % 2 == 1){
				if (i != this.owner.periods.size()-1){
					this.owner.periodTimes += ",";//,分割的是不同的时间段
				}
			}else{
				this.owner.periodTimes += "-";
			}
		}
		Intent intent = new Intent();
		intent.putExtra("period_times", this.owner.periodTimes);
		this.owner.getActivity().setResult(Activity.RESULT_OK, intent);
		this.owner.getActivity().finish();
	}

}
