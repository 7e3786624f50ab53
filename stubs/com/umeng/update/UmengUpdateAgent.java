/* Stand-in for UMeng's analytics and update SDK (com.umeng.analytics, com.umeng.update), which cannot be had: see the class comment. */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for UMeng's update agent (an update service that cannot be had here). A check
 * answers "no update" (status 1) unless the system property "umeng.update.status" gives another
 * status for the run. The answer is delivered on the main thread after the call returns, to the
 * listeners set by then, as the real agent answers later. With status 0 and auto-popup on, a
 * plain dialog offers the update; its buttons go to the dialog listener. Nothing is downloaded.
 */
public class UmengUpdateAgent {

	public static final int STATUS_YES = 0;
	public static final int STATUS_NO = 1;

	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void update(final Context context) {
		final int status = Integer.getInteger("umeng.update.status", STATUS_NO);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, new UpdateResponse());
				}
				if (status == STATUS_YES && updateAutoPopup) {
					showDialog(context);
				}
			}
		});
	}

	private static void showDialog(Context context) {
		DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogListener != null) {
					dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 7);
				}
			}
		};
		new AlertDialog.Builder(context).setMessage("New version")
				.setPositiveButton(android.R.string.ok, buttons)
				.setNegativeButton(android.R.string.cancel, buttons).show();
	}
}
