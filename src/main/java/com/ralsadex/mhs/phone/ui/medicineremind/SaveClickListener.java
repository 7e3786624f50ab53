/*
 * Handles the OK button of the frequency, dosage and time pages. It packs the fragment's current
 * choice into a finish intent. It then either broadcasts the intent and pops the page, or, when a
 * time callback is set, first checks the chosen time against the clock.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.Calendar;

class SaveClickListener implements View.OnClickListener {

	final SelectRemindInfoFragment fragment;
	
	SaveClickListener(final SelectRemindInfoFragment f) {
		this.fragment = f;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent data = new Intent(SelectRemindInfoFragment.ACTION_SELECT_REMIND_INFO_FINISH);
		data.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.remindType);
		switch (fragment.remindType) {
		case SelectRemindInfoFragment.TYPE_FREQUENCY: {
			// The wheel starts at 1, so index 0 is sent as 1 and index 2 as 3.
			data.putExtra(SelectRemindInfoFragment.EXTRA_DATA, fragment.frequencyIndex + 1);
		}
			break;
		case SelectRemindInfoFragment.TYPE_DOSAGE: {
			int count= SelectRemindInfoFragment.dosageValueOf(fragment, fragment.unitIndex);
			// Volume is stored as the value and the unit index joined by a comma; for example,
			// dosageIndex 2 under unit 1 gives 30, stored as 30,1.
			fragment.remindData.setVolume(count +","+fragment.unitIndex);
			data.putExtra(SelectRemindInfoFragment.EXTRA_DATA, fragment.remindData);
		}
			break;
		case SelectRemindInfoFragment.TYPE_TIME: {
			data.putExtra(SelectRemindInfoFragment.EXTRA_TIME_INDEX, fragment.timeIndex);
			data.putExtra(SelectRemindInfoFragment.EXTRA_DATA, String.format("%02d:%02d", fragment.hour , fragment.minute  ));
		}
			break;

		default:
			break;
		}
		
		if(fragment.listener != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(fragment.dateMillis);
			
			cal.set(Calendar.HOUR_OF_DAY, fragment.hour);
			cal.set(Calendar.MINUTE, fragment.minute);
			// The callback, broadcast and pop happen only when the chosen hour and minute on
			// dateMillis's day are not later than now; otherwise a toast is shown and the page
			// stays open.
			if(cal.getTimeInMillis() <= System.currentTimeMillis()) {
				fragment.listener.onTimeSelected(cal.getTimeInMillis());
				LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(data);
				fragment.getActivity().getFragmentManager().popBackStack();
			}
			else {
				ToastUtils.showLongToast(fragment.getActivity(), R.string.select_time_tip);
			}
		}
		else {
			LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(data);
			fragment.getActivity().getFragmentManager().popBackStack();
		}
	}
	
}
