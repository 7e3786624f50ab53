/*
 * Click handler for the add row under the medicine-name list; its only job is to ask the fragment
 * to open the add-medicine popup.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class FootClickListener implements View.OnClickListener {


	final SelectRemindInfoFragment fragment;
	
	
	FootClickListener(SelectRemindInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		fragment.showAddMedicineDialog();
	}
	
}
