/*
 * Takes the bulletin history result and either fills the main fragment's bulletin list or hides
 * the whole bulletin section.
 */
package com.ralsadex.fortunedrpro;

import java.util.List;

import android.view.View;

import com.ralsadex.fortunedrpro.main.data.Bulletin;
import com.ralsadex.fortunedrpro.main.data.BulletinService;

class BulletinLoadCallback implements BulletinService.BulletinHistoryCallback {
		
		final MainFragment mainFragment;
		
		BulletinLoadCallback(MainFragment mainFragment) {
			this.mainFragment = mainFragment;
		}
		
		@Override
		public void onResult(Integer resultCode, List<Bulletin> items) {
			// Success needs code 200 and at least one item; an error code, a null list or an empty
			// list all hide the section.
			if(resultCode == 200 && items != null && items.size() > 0) {
				mainFragment.bulletinLayout.setVisibility(View.VISIBLE);
				mainFragment.bulletinAdapter.items = items;
				mainFragment.bulletinAdapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so the height is measured from the new rows.
				mainFragment.adjustListHeight();
			} else {
				mainFragment.bulletinLayout.setVisibility(View.GONE);
			}
		}
	}
