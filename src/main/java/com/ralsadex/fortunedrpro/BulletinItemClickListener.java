/*
 * Handles taps on bulletin rows by finding the tapped bulletin in the main fragment's adapter and
 * choosing where to open it.
 */
package com.ralsadex.fortunedrpro;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.main.data.Bulletin;
import com.ralsadex.fortunedrpro.main.ui.Navigator;

class BulletinItemClickListener implements AdapterView.OnItemClickListener {
		
	final MainFragment mainFragment;
	BulletinItemClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bulletin bulletin = mainFragment.bulletinAdapter.getItemAt(position);
    	// TextUtils.isEmpty is true for null or an empty string, so a bulletin with no link opens
    	// its in-app page by id instead of a web page.
    	if(TextUtils.isEmpty(bulletin.url)){
    		Navigator.openBulletinInfo(mainFragment, bulletin.id);
    	} else {
    		Navigator.openWebPage(mainFragment, bulletin.url);
    	}
	}	
}
