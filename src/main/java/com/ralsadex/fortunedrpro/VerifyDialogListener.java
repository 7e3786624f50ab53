/*
 * Positive-button handler of the main fragment's verification dialog; it opens typed page 0
 * whatever the which value is.
 */
package com.ralsadex.fortunedrpro;

import android.content.DialogInterface;

import com.ralsadex.fortunedrpro.user.ui.PageNavigator;

class VerifyDialogListener implements DialogInterface.OnClickListener {
	
		final MainFragment mainFragment;
		
		VerifyDialogListener(MainFragment mainFragment) {
			this.mainFragment = mainFragment;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		     PageNavigator.launchTypedPage(mainFragment, 0);
		}
	}
