/*
 * Forwards a click on one of HeaderBar's three slot layouts to the listener stored for that slot,
 * choosing the slot by the clicked view's id; a slot with no listener and any other id are
 * ignored.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.R;

class HeaderClickRouter implements View.OnClickListener {

	final HeaderBar owner;
	
	HeaderClickRouter(HeaderBar owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.ralsadex.mhs.phone.chat.R.id.vLeftLayout) {
			if (owner.leftClickListener != null) 
				owner.leftClickListener.onClick(v);
		} else if (id == R.id.vRightLayout) {
			if (owner.rightClickListener != null) 
				owner.rightClickListener.onClick(v);
		} else if (id == R.id.vMiddleLayout) {
			if (owner.middleClickListener != null) 
				owner.middleClickListener.onClick(v);
		}
	}
}
