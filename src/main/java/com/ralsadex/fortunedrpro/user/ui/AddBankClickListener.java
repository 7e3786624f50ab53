package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

/**
 * Adding a card first reads the doctor's certified name; UserNameCallback then opens the card
 * form with it.
 */
class AddBankClickListener implements View.OnClickListener {
    final MyBankCardActivity activity;
    UserServiceAddons.BankCardInfo bean;

    AddBankClickListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.userService.queryUserInfo(new UserNameCallback(new NameQueryHolder(this, bean)));
	}
}
