/*
 * Turns the answer to the bank card query into one visible panel, then fills in the card texts
 * when a card exists.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

/**
 * Shows the bound card, the "no card" page, or the load failure on MyBankCardActivity.
 */
class BankCardInfoListener implements UserServiceAddons.BankCardInfoCallback {
    final MyBankCardActivity activity;

    BankCardInfoListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(Integer errorCode, UserServiceAddons.BankCardInfo bankCardInfo) {
		activity.hideLoading();
		// A null code counts as a failure, just like any code other than 200.
		boolean ok = errorCode != null && errorCode.intValue() == 200;
		// A code of 200 with a null card or an empty number means no card. For example, 200 with
		// bankCard "" shows noCardLayout.
		boolean hasCard = ok && bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.bankCard);
		// The three visibilities come from the same two flags, so exactly one panel shows: the
		// failure panel when !ok, the card panel when hasCard, and the no-card panel otherwise.
		activity.failLayout.setVisibility(ok ? View.GONE : View.VISIBLE);
		activity.hasCardLayout.setVisibility(hasCard ? View.VISIBLE : View.GONE);
		activity.noCardLayout.setVisibility(ok && !hasCard ? View.VISIBLE : View.GONE);
		if (hasCard) {
			activity.bankNameView.setText(bankCardInfo.openBank);
			activity.bankNumView.setText(bankCardInfo.bankCard);
		}
	}
}
