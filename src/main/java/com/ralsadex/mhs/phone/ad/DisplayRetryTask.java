package com.ralsadex.mhs.phone.ad;

import android.app.Fragment;

/**
 * Tries again, from the message queue, to put the ad viewer into the container.
 */
class DisplayRetryTask implements Runnable {
	final BaseAdViewer viewer;
	final Fragment container;
	final int resId;

	DisplayRetryTask(BaseAdViewer viewer, Fragment container, int resId) {
		this.viewer = viewer;
		this.container = container;
		this.resId = resId;
	}

	@Override
	public void run() {
		viewer.displayIn(container, resId);
	}
}
