/*
 * Routes clicks on the earnings page rows by view id: income detail gets the fragment, bank card
 * gets its context, and other ids are ignored.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class EarningClickListener implements View.OnClickListener {
	final EarningFragment2 fragment;

	EarningClickListener(EarningFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.vIODetail ) {
			PageNavigator.launchIoDetail( fragment );
		} else if ( id == R.id.vMyCard ) {
			PageNavigator.launchBankCard( fragment.mContext );
		}
	}

}
