package com.ralsadex.mhs.phone.view.photoview.scroller;

/**
 * Fling scrolling of a photo, over the platform scroller of the running Android version.
 */
public abstract class Scroller {

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
