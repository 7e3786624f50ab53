/*
 * Hands a page's result back to the Activity that started the viewer, then closes the viewer. An
 * empty result still reports RESULT_OK, but with no data Intent. Otherwise the type and value
 * travel as the EXTRA_RESULT_TYPE and EXTRA_RESULT extras.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

class SetResultRunnable  implements Runnable {
	final OnlineWebViewer.JsBridge bridge;
	final String result;
	final String resultType;
	SetResultRunnable(OnlineWebViewer.JsBridge bridge,String result,String resultType) {
		this.bridge = bridge;
		this.result = result;
		this.resultType = resultType;
	}
	
	@Override
	public void run() {
		if (TextUtils.isEmpty(result)) {
			bridge.viewer.setResult(Activity.RESULT_OK);
		} else {
			Intent i = new Intent();
			i.putExtra(OnlineWebViewer.EXTRA_RESULT_TYPE, resultType);
			i.putExtra(OnlineWebViewer.EXTRA_RESULT, result);
			bridge.viewer.setResult(Activity.RESULT_OK, i);
		}
		bridge.viewer.finish();
	}
}
