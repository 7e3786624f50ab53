/*
 * Handles the OK button of the add-medicine popup. It turns the typed name into a new Medicine
 * tagged with the page's illness type and broadcasts it locally as the page's selection. It then
 * pops the selection page and dismisses the popup through the builder it was given.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.mhs.phone.ui.dialog.PopupDialog;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class AddMedicineClickListener implements View.OnClickListener {

	final SelectRemindInfoFragment fragment;
	final PopupDialog.Builder dialog;
	final EditText nameInput;
	
	AddMedicineClickListener(SelectRemindInfoFragment fragment, EditText nameInput, PopupDialog.Builder dialog) {
		this.fragment = fragment;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// 用输入的名称创建自定义药品并返回
		Medicine medicine = new Medicine();
		medicine.setDrugName(nameInput.getText().toString() );
		medicine.setIllnessType(fragment.illnessType);
		Intent data = new Intent(SelectRemindInfoFragment.ACTION_SELECT_REMIND_INFO_FINISH);
		data.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.remindType);
		// The cast makes Java pick the Parcelable overload of putExtra, so receivers must read
		// EXTRA_DATA as a Parcelable.
		data.putExtra(SelectRemindInfoFragment.EXTRA_DATA, (Parcelable)medicine);
		LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(data);
		fragment.getActivity().getFragmentManager().popBackStack();

		dialog.dismiss();
	}

}
