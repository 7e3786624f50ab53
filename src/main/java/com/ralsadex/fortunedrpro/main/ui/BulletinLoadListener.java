/*
 * Asks the bulletin list fragment for its next page when the sliding list view requests more rows.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.mhs.phone.view.SlideListView;

class BulletinLoadListener implements SlideListView.OnLoadListener{

	final BulletinListFragment fragment;

	BulletinLoadListener(BulletinListFragment f) {
		fragment =f;
	}

	@Override
	public void onLoad() {
		fragment.loadBulletins();
	}
}
