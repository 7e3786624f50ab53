/*
 * Puts the title a page script sends into the viewer's title bar.
 */
package com.ralsadex.mhs.phone.ui;

class SetTitleRunnable implements Runnable {
	final OnlineWebViewer.JsBridge bridge;
	final String title;
	SetTitleRunnable(OnlineWebViewer.JsBridge bridge,String title) {
		this.bridge = bridge;
		this.title = title;
	}
	@Override
	public void run() {
		TitleBarHelper.setTitleBarTitle(bridge.viewer, title);
	}
}
