/*
 * Opens the detail screen for a tapped bulletin through Navigator, passing the row id that the
 * adapter reports.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;
import android.widget.AdapterView;

class BulletinItemClickListener implements AdapterView.OnItemClickListener {
	final BulletinListFragment fragment;

	BulletinItemClickListener(BulletinListFragment f) {
		fragment =f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Ids below zero open nothing, such as the -1 the adapter returns when its list is null.
		if(id >= 0) {
			Navigator.openBulletinInfo(fragment, id);
		}
	}
}
