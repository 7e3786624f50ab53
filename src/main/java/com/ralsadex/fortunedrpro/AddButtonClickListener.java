/*
 * Click handler for the header bar's right button; each click asks the main fragment to open its
 * add menu.
 */
package com.ralsadex.fortunedrpro;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
        	
    final MainFragment mainFragment;
        	
    AddButtonClickListener(MainFragment mainFragment) {
    	this.mainFragment = mainFragment;
	}
 
    @Override
    public void onClick(View v) {
        mainFragment.showAddMenu();
    }
}
