/*
 * Same OverScroller adapter as GingerbreadScroller, except that computeScrollOffset always makes
 * exactly one call and skips the parent's initial-compute step.
 */
package com.ralsadex.mhs.phone.view.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller extends GingerbreadScroller {

	public IcsScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return this.scroller.computeScrollOffset();
	}
}
