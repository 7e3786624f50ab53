/*
 * Handles a tap on a medicine in the name list. The tapped entry becomes the selection and is
 * tagged with the page's illness type. It is then broadcast locally under
 * ACTION_SELECT_REMIND_INFO_FINISH, and the selection page is popped.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class MedicineItemClickListener implements AdapterView.OnItemClickListener {

	
	final SelectRemindInfoFragment fragment;
	
	MedicineItemClickListener(SelectRemindInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes medicineList directly because the adapter draws its rows from that
		// same list, in the same order.
		Medicine medicine	= fragment.medicineList.get(position);
		medicine.setIllnessType(fragment.illnessType);
		Intent data = new Intent(SelectRemindInfoFragment.ACTION_SELECT_REMIND_INFO_FINISH);
		data.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.remindType);
		data.putExtra(SelectRemindInfoFragment.EXTRA_DATA, (Parcelable)medicine);
		LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(data);
		fragment.getActivity().getFragmentManager().popBackStack();
	}

}
