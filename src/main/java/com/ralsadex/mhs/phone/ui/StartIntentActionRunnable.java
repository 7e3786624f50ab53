/*
 * Starts an Activity for an action string sent by a page script, as an implicit Intent with no
 * data.
 */
package com.ralsadex.mhs.phone.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

class StartIntentActionRunnable implements Runnable {
	final OnlineWebViewer.JsBridge bridge;
	final String action;
	final String extras;
	StartIntentActionRunnable(OnlineWebViewer.JsBridge bridge,String action,String extras) {
		this.bridge = bridge;
		this.action = action;
		this.extras = extras;
	}
	@Override
	public void run() {
		Intent i = new Intent();
		i.setAction(action);
		// The extras go in as one string under the key extras, and only when that string is not
		// empty.
		if (!TextUtils.isEmpty(extras)) {
			i.putExtra("extras", extras);
		}
		try {
			bridge.viewer.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// no installed app handles this action
		}
	}
}
