/*
 * OK-button handler for the AlertDialog form of the add-medicine dialog. It reads the typed name
 * into a new Medicine carrying the fragment's illness type, broadcasts it as the name selection,
 * pops the selection page and dismisses the dialog it was called from.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class AddMedicineDialogListener implements DialogInterface.OnClickListener {

	final SelectRemindInfoFragment fragment;
	final EditText nameInput;
	
	AddMedicineDialogListener(SelectRemindInfoFragment fragment, EditText input) {
		this.fragment = fragment;
		nameInput = input;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 用输入的名称创建自定义药品并返回
		Medicine medicine = new Medicine();
		medicine.setDrugName(nameInput.getText().toString() );
		medicine.setIllnessType(fragment.illnessType);
		Intent data = new Intent(SelectRemindInfoFragment.ACTION_SELECT_REMIND_INFO_FINISH);
		// EXTRA_PAGE carries the fragment's page type, which on the name list is TYPE_NAME, so
		// receivers know that EXTRA_DATA holds a medicine.
		data.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.remindType);
		data.putExtra(SelectRemindInfoFragment.EXTRA_DATA, (Parcelable)medicine);
		LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(data);
		fragment.getActivity().getFragmentManager().popBackStack();

		dialog.dismiss();
	}

}
