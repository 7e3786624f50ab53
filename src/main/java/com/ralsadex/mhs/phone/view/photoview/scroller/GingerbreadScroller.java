/*
 * Adapts android.widget.OverScroller to the package's Scroller base class, forwarding the fling,
 * finish and position calls unchanged. computeScrollOffset is the exception: when
 * needsInitialCompute is set, it advances the scroller one extra time before the real call.
 */
package com.ralsadex.mhs.phone.view.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerbreadScroller extends Scroller {

	private boolean needsInitialCompute = false;
	/**
	 * Protected so that subclasses such as IcsScroller can call the OverScroller directly.
	 */
	protected final OverScroller scroller;

	public GingerbreadScroller(Context context) {
		this.scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		if (needsInitialCompute) {
			this.scroller.computeScrollOffset();
			needsInitialCompute = false;
		}
		// Returns OverScroller's answer: true while the scroll animation is still running.
		return this.scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
				minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		this.scroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return this.scroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return this.scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return this.scroller.getCurrY();
	}
}
