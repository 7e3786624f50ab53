/*
 * Dialog button listener whose only effect is dismissing the dialog that was clicked.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
