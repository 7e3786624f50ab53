/*
 * Runs as the Cancel button of the empty-state dialog and shows that dialog again through
 * showEmptyState.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.content.DialogInterface;

class BulletinRetryListener implements DialogInterface.OnClickListener{

	final BulletinListFragment fragment;

	BulletinRetryListener(BulletinListFragment f) {
		fragment =f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.showEmptyState();
	}
}
