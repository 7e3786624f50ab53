package com.ralsadex.mhs.android.service;

import android.os.Handler;
import android.os.Message;

/**
 * Downloads the new APK into the service's apkFile on a worker thread, then hands the message to
 * the handler: what is MSG_SUCCESS after a download, MSG_FAILURE after any error.
 */
final class ConsultDataLoader implements Runnable {
	final UpdateVersionService service;
	final Message message;
	final Handler handler;

	ConsultDataLoader(UpdateVersionService service, Message message, Handler handler) {
		this.service = service;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			service.downloadFile(UpdateVersionService.DOWNLOAD_URL, service.apkFile.getPath());
			message.what = UpdateVersionService.MSG_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			message.what = UpdateVersionService.MSG_FAILURE;
		}
		handler.sendMessage(message);
	}
}
