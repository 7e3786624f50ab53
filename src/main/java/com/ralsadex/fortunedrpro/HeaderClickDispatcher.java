/*
 * Routes a click on one of HeaderBar's three slot layouts to the listener stored for that slot.
 * The listener is read at click time, so later changes take effect; unknown ids and null listeners
 * do nothing.
 */
package com.ralsadex.fortunedrpro;

import android.view.View;

class HeaderClickDispatcher implements View.OnClickListener {
	final HeaderBar header;

	HeaderClickDispatcher(HeaderBar header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.vLeftLayout) {
			if (header.leftClickListener != null) {
				header.leftClickListener.onClick(v);
			}
		} else if (viewId == R.id.vRightLayout) {
			if (header.rightClickListener != null) {
				header.rightClickListener.onClick(v);
			}
		} else if (viewId == R.id.vMiddleLayout) {
			if (header.middleClickListener != null) {
				header.middleClickListener.onClick(v);
			}
		}
	}
}
