/*
 * Handles the result of adding a bank card: it always closes the owner fragment's progress dialog
 * first, then on status 200 shows a success toast and finishes the activity; any other status
 * shows a failure toast and leaves the form open.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

class AddResultCallback implements UserServiceAddons.BankCardAddCallback {
    final BankCardClickListener owner;

    @Override
    public void onResult(final Integer statusCode) {
        this.owner.fragment.dismissProgressDialog();
        if (statusCode == 200) {
            this.owner.fragment.showToast("添加成功");
            this.owner.fragment.getActivity().finish();
        } else {
            this.owner.fragment.showToast("添加失败,请保证网络通畅,并提供正确的信息");
        }
    }

    AddResultCallback(final BankCardClickListener owner) {
        this.owner = owner;
    }
}
