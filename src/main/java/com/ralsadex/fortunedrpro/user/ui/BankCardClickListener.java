/*
 * Checks the add-bank-card form when the confirm button is clicked and, if every check passes,
 * starts the bind request. The checks run in a fixed order: ID number present, ID format, card
 * number present, card format, bank name present, agreement box ticked. The first failure shows a
 * toast and stops.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class BankCardClickListener implements View.OnClickListener{
    final AddBankCardFragment fragment;

    BankCardClickListener(AddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vOkBtn) {
            String cardNo = fragment.cardIdEdit.getText().toString();
            String bankName = fragment.bankEdit.getText().toString();
            String idNo = fragment.idEdit.getText().toString();

            if (TextUtils.isEmpty(idNo)) {
                fragment.showToast("身份证不能为空");
            } else if (fragment.isValidIdCard(idNo)) {
                if (TextUtils.isEmpty(cardNo)) {
                    fragment.showToast("银行卡号不能为空");
                } else if (AddBankCardFragment.isValidBankCard(cardNo)) {
                    if (TextUtils.isEmpty(bankName)) {
                        fragment.showToast("银行名称不能为空");
                    } else if (fragment.agreeBox.isChecked()) {
                        // The progress dialog is shown before the asynchronous request.
                        // AddResultCallback receives this listener and reaches the fragment
                        // through it. Two arguments are passed as empty strings.
                        fragment.showProgressDialog();
                        //添加绑定
                        fragment.cardManager.addBankCard(cardNo, bankName, fragment.initialName, "" , "",
                                idNo, new AddResultCallback(this));
                    } else {
                        fragment.showToast("您必须同意协议,才能添加银行卡");
                    }
                } else {
                    fragment.showToast("银行卡号格式错误,请重新输入");
                }
            } else {
                fragment.showToast("身份证格式错误,请重新输入");
            }
        }
    }
}
