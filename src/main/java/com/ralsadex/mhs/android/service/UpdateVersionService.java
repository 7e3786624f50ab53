/*
 * Service that downloads an APK and reports progress in one notification. onStart prepares the
 * target file, posts an initial 0% notification, then starts a thread with a ConsultDataLoader
 * given this service, a blank Message and an UpdateHandler that reacts to codes 0 and 1.
 * downloadFile streams a URL to a file, refreshing the notification as bytes arrive. The
 * notification field must exist before setLatestEventInfo runs, because each rebuild copies its
 * ticker text.
 */
package com.ralsadex.mhs.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.ralsadex.mhs.phone.commons.R;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateVersionService extends Service{
	/* 下载包安装路径 */
	File apkFile;

	/**
	 * Used for both the connect and the read timeout, ten seconds each.
	 */
	private static final int TIMEOUT_MS = 10 * 1000;

	private RemoteViews remoteViews;
	
	String appName = "";

	static final String DOWNLOAD_URL = "http://files.example/1/download/app/android/YOUR_APP_ID";

	static final int MSG_FAILURE = 0;
	static final int MSG_SUCCESS = 1;

	NotificationManager notificationManager;
	Notification notification;
	Intent updateIntent;
	PendingIntent pendingIntent;

	/**
	 * Every notify call uses this id, so each progress or result update replaces the same
	 * notification.
	 */
	int notificationId = 4386;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		appName = getString(R.string.app_name);
		// The APK goes under the external root's app directory; a failed createNewFile is only
		// printed, and the download later opens the path itself.
		apkFile = new File(StoragePaths.getExternalRoot() + StoragePaths.ROOT_DIR_NAME, "MHSPhone.apk");
		if ( !apkFile.exists() )
		{
			try
			{
				apkFile.createNewFile();
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
		}

		// Must run before any progress update, since it creates the notification, manager and
		// pendingIntent those updates use.
		showNotification();
		startDownload();

		super.onStart(intent, startId);
	}

	private void startDownload() {
		UpdateHandler handler = new UpdateHandler(this);
		Message message = new Message();
		new Thread(  new ConsultDataLoader(this, message, handler)  ).start();
	}

	private void installDownloadedApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile( apkFile ),
				"application/vnd.android.package-archive" );
		startActivity(intent);
	}
	
	
	final void installApk(File parent) {  
        Intent intent = new Intent();  
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(android.content.Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(parent), "application/vnd.android.package-archive");  
        startActivity(intent);  
    }  
  
	
	private void showNotification(){
		notificationManager = (NotificationManager) getSystemService(
    	  Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText="开始下载";
		// The empty intent gives the first notification a tap target that opens nothing in
		// particular until UpdateHandler swaps it.
		updateIntent = new Intent();
		pendingIntent = PendingIntent.getActivity(
				UpdateVersionService.this, 0, updateIntent, 0);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		setLatestEventInfo(appName, "下载：0%", pendingIntent);
		notificationManager.notify(notificationId, notification);
	}
	
	/**
	 * Notification.setLatestEventInfo is gone since API 23: the same title, text and intent are
	 * set through a Notification.Builder, keeping the icon, ticker and auto-cancel.
	 */
	final void setLatestEventInfo(String title, String text, PendingIntent intent) {
		// Reads tickerText from the previous notification before replacing it, so the first call
		// needs the one built in showNotification.
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(notification.tickerText).setAutoCancel(true)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}

	final long downloadFile(String url, String path) throws Exception {
		URL myURL = new URL(url);

		HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		int fileSize = conn.getContentLength();

		int respCode = conn.getResponseCode();
		// Only 404 is rejected here; other error statuses surface as an IOException from
		// getInputStream.
		if ( respCode == 404 ) {
			throw new Exception("fail!");
		}

		InputStream is = conn.getInputStream();

		// false truncates any earlier file at path instead of appending.
		OutputStream os = new FileOutputStream(path, false);
		
		int size = 0;
		byte buf[] = new byte[1024];
		int loadingStep = 0;
		do{
			int numread = is.read(buf);
			if ( numread == -1 ) {
				break;
			}
			os.write(buf, 0, numread);
			size += numread;

			// loadingStep rises by one per update, so the shown percent steps 1, 2, 3 and can lag
			// the real one: with fileSize 10000 and 1024-byte reads, the first read shows 1%, and
			// after the second read 2048*100/10000-1 is 19, not below 1, so it shows 2%.
			if ( loadingStep != 0 && size * 100 / fileSize - 1 < loadingStep ) continue;

			loadingStep++;
			setLatestEventInfo("正在下载:" + appName, loadingStep  + "%", pendingIntent);
			notificationManager.notify(notificationId, notification);
		} while (true);
		
		if (conn != null) {
			conn.disconnect();
		}

		is.close();
		os.close();

		// Total bytes written, which can differ from the Content-Length read earlier.
		return size;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
