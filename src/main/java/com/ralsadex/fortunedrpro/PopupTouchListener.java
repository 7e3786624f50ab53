/*
 * Dismisses the add menu when a touch reaches the menu's root view; returning false leaves the
 * touch unconsumed, so the view's normal handling still runs.
 */
package com.ralsadex.fortunedrpro;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
		
		final MainFragment mainFragment;
		PopupTouchListener(MainFragment mainFragment){
			this.mainFragment = mainFragment;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
            if (mainFragment.popupMenu != null && mainFragment.popupMenu.isShowing()) {
                mainFragment.popupMenu.dismiss();
            }
            return false;
		}
	}
