package com.ralsadex.fortunedrpro.followup.plan;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Calendar;
import java.util.Date;

class PlanRemindDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PlanRemindDateClickListener owner;
	PlanRemindDateSetListener(PlanRemindDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// Month is 0-based in both DatePicker and Calendar, so it passes through; time of day is
		// dropped by formatting.
		cal.set(year, monthOfYear, dayOfMonth);
		Date date = cal.getTime();
		String dateValue = DateFormats.DATE_FORMAT.format(date);
		owner.owner.dateText.setText(dateValue);
		// Refresh before notifying so the adapter sees updated dates.
		owner.owner.refreshPlanDates();
		owner.owner.planAdapter.notifyDataSetChanged();
	}
}
