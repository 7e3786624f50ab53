/*
 * Save button handler for the edit screen: it validates the three fields, then adds, updates or
 * reports no change depending on orderUser.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ralsadex.mhs.android.tools.ToastUtils;

class SaveClickListener implements View.OnClickListener {
  final DoctorOrderUserEditFragment owner;

  SaveClickListener(DoctorOrderUserEditFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    String realName = owner.realNameText.getText().toString();
    String idCard = owner.idCardText.getText().toString();
    String phone = owner.phoneText.getText().toString();
    if (owner.validateInput(realName, idCard, phone)) {
      // No original subscriber means add mode, which asks for confirmation before
      // ConfirmDialogListener sends the add.
      if (owner.orderUser == null) {
        AlertDialog.Builder ad = new AlertDialog.Builder(owner.mContext, AlertDialog.THEME_HOLO_LIGHT);
        ad.setMessage("请确认姓名、身份证、手机号是本人信息，确保您正常预约挂号！");
        ad.setPositiveButton("确定", new ConfirmDialogListener(this, realName, idCard, phone));
        ad.setNegativeButton("取消", new CancelSaveDialogListener(this));
        ad.create().show();
      } else if (owner.isUserChanged(realName, idCard, phone, owner.orderUser)) {
        owner.saveUser(Long.valueOf(owner.orderUser.id), DoctorOrderUserEditFragment.ACTION_UPDATE, realName,
            idCard, phone);
      } else {
        ToastUtils.showLongToast(owner.getActivity(), "您没做任何修改");
      }
    }
  }
}
