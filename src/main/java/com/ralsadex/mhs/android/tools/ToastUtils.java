/*
 * Shows short or long toasts, keeping only the latest one so that a new toast cancels the previous
 * one, and shows a simple two-button alert dialog.
 */
package com.ralsadex.mhs.android.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * Public static state: any caller may replace it, and cancelToast clears it after cancelling.
	 */
	public static Toast currentToast = null;
	public static void showToast(Context ctx, String content) {
		cancelToast();
		
		currentToast = Toast.makeText(ctx, content, Toast.LENGTH_SHORT);
		
		currentToast.show();
	}
	
	public static void showToast(Context ctx, int res) {
		// A null context is ignored only by the resource-id overloads; the String overloads pass
		// it straight to Toast.makeText.
		if (ctx == null) {
			return;
		}
		String s = ctx.getResources().getString(res);
		showToast(ctx, s);
	}
	
	public static void showLongToast(Context ctx, String content) {
		cancelToast();
		
		currentToast = Toast.makeText(ctx, content, Toast.LENGTH_LONG);
		
		currentToast.show();
	}
	
	public static void showLongToast(Context ctx, int res) {
		if (ctx == null) {
			return;
		}
		String s = ctx.getString(res);
		showLongToast(ctx, s);
	}
	
	public static void cancelToast() {
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
	}
	
	public static void showAlertDialog(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Both listeners do nothing, so either button just closes the dialog, which AlertDialog
		// does by default on a button click.
		builder.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		builder.create().show();
	}
}
