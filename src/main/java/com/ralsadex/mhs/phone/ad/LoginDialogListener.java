/*
 * A dialog button listener for GenicADViewer. Whichever button is pressed, it starts the login
 * screen through an intent whose action IntentActions builds from the viewer's context and
 * ".action.user.LOGIN".
 */
package com.ralsadex.mhs.phone.ad;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.mhs.phone.IntentActions;

class LoginDialogListener implements DialogInterface.OnClickListener{

	final GenicADViewer viewer;
	
	LoginDialogListener(GenicADViewer viewer) {
		this.viewer = viewer;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(IntentActions.withPackagePrefix(viewer.getContext(), ".action.user.LOGIN"));
		viewer.getContext().startActivity(intent);
	}
	
}
