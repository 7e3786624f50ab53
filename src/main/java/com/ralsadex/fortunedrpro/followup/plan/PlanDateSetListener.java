/*
 * Writes a date picked in the dialog back to the owning fragment's dateText in DATE_FORMAT. It
 * then has the fragment recompute its plan dates and redraw its list adapter.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Calendar;
import java.util.Date;

class PlanDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PlanDateClickListener owner;
	PlanDateSetListener(PlanDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// monthOfYear is zero-based as Calendar.set expects, so it passes through unchanged. Hour,
		// minute and second keep the current clock values.
		cal.set(year, monthOfYear, dayOfMonth);
		Date date = cal.getTime();
		String dateValue = DateFormats.DATE_FORMAT.format(date);
		owner.owner.dateText.setText(dateValue);
		owner.owner.refreshPlanDates();
		owner.owner.planAdapter.notifyDataSetChanged();
	}
}
