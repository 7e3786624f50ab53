/*
 * Opens a confirmation dialog when the fragment's delete view is clicked. Confirming hands control
 * to DeleteConfirmListener and cancelling hands it to CancelClickListener; both receive this
 * listener so they can reach the fragment.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.AlertDialog;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class DeleteClickListener implements View.OnClickListener{

    /**
     * DeleteConfirmListener reads this to reach the fragment's reminds and its activity.
     */
    final MedicineRemindNoticeFragment fragment;
    
    DeleteClickListener(MedicineRemindNoticeFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        //弹出
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(fragment.mContext.getString(R.string.utilities_delete_medicine_info));
        builder.setPositiveButton(fragment.mContext.getString(R.string.btn_ok), new DeleteConfirmListener(this));
        builder.setNegativeButton(fragment.mContext.getString(R.string.btn_cancel), new CancelClickListener(this));
        builder.create().show();
    }
}
