/*
 * Receives the download outcome for UpdateVersionService and updates its single notification. A
 * what of 0 shows a failure text; a what of 1 points the notification at the APK installer and
 * launches it. Every path ends by stopping the service.
 */
package com.ralsadex.mhs.android.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateVersionService service;
	
	UpdateHandler(UpdateVersionService service) {
		super();
		this.service = service;
	}
	
	public void handleMessage(Message msg) {
		switch(msg.what) {
		// 0 matches UpdateVersionService.MSG_FAILURE.
		case 0: // download failed
			service.setLatestEventInfo(service.appName, "下载失败", service.pendingIntent);
			service.notificationManager.notify(service.notificationId, service.notification);
			break;
		case 1: // download succeeded
			Uri uri = Uri.fromFile(service.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Replaces the service's pendingIntent so tapping the notification opens the package
			// installer for the downloaded file.
			service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);
			service.setLatestEventInfo(service.appName, "下载成功，点击安装", service.pendingIntent);
			service.notificationManager.notify(service.notificationId, service.notification);
			service.installApk(service.apkFile);
		// Case 1 has no break, so after starting the install it also falls through to stopSelf.
		default:
			// updateIntent names no service (an implicit intent, refused since API 21).
			service.stopSelf();
			break;
		}
	}
}
