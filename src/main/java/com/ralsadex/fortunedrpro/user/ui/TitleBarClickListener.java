package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

/**
 * The title bar's back button on MyBankCardActivity closes the activity.
 */
class TitleBarClickListener implements View.OnClickListener {
    final MyBankCardActivity activity;

    TitleBarClickListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
