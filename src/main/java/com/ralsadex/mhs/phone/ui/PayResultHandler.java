/*
 * Turns a pay result message into a toast. msg.obj must be a Map, and its PAYSTATE value, compared
 * as text, picks the message.
 */
package com.ralsadex.mhs.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

class PayResultHandler  extends Handler {
	final OnlineWebViewer viewer;
	PayResultHandler(OnlineWebViewer viewer) {
		this.viewer = viewer;
	}
	@Override
	public void handleMessage(Message msg) {
		/**
		 * message中的PAYSTATE表示支付结果：0代表成功；1代表失败；2代表处理中
		 */
		String info = "";
		if (TextUtils.equals("" + ((Map) msg.obj).get("PAYSTATE").toString(), "0")) {
			info = "支付成功";
		} else if (TextUtils.equals("" + ((Map) msg.obj).get("PAYSTATE").toString(), "2")) {
			info = "支付处理中";
		} else if (TextUtils.equals("" + ((Map) msg.obj).get("PAYSTATE").toString(), "1")) {
			info = "支付失败";
		} 
		// A PAYSTATE other than 0, 1 or 2 leaves info empty, so the toast shows no text.
		Toast.makeText(viewer, info, Toast.LENGTH_SHORT).show();
	}
}
