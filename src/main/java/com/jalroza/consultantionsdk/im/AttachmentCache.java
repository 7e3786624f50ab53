/*
 * Process-wide singleton holding the SDK's initialized flag, a call status number and two maps
 * from local file path to the message whose attachment is downloading. Map access is synchronized
 * on the instance; the flag and status are plain fields. Both directory getters return the same
 * consult directory, and the user agent is built from device build fields.
 */
package com.jalroza.consultantionsdk.im;

import android.os.Build;
import android.widget.Toast;

import com.ralsadex.mhs.phone.HealthApplication;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的全局状态：是否已初始化、通话状态、正在下载的附件（本地路径 → 消息）、附件目录。
 */
public class AttachmentCache {

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static AttachmentCache instance;

	private boolean initialized;
	private int status;
	/** 下载中的附件（ChatManager2） */
	private final Map<String, Object> attachments = new HashMap<String, Object>();
	/** 下载中的附件（CcpChatManager） */
	private final Map<String, Object> pending = new HashMap<String, Object>();

	public static synchronized AttachmentCache getInstance() {
		if (instance == null) {
			instance = new AttachmentCache();
		}
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public synchronized Object getAttachment(String localPath) {
		return attachments.get(localPath);
	}

	/**
	 * Putting the same path again replaces the earlier message.
	 */
	public synchronized void putAttachment(String localPath, Object message) {
		attachments.put(localPath, message);
	}

	public synchronized void removeAttachment(String localPath) {
		attachments.remove(localPath);
	}

	public synchronized Object getPending(String localPath) {
		return pending.get(localPath);
	}

	/**
	 * Putting the same path again replaces the earlier message.
	 */
	public synchronized void putPending(String localPath, Object message) {
		pending.put(localPath, message);
	}

	public synchronized void removePending(String localPath) {
		pending.remove(localPath);
	}

	/** 咨询附件下载目录，不以"/"结尾 */
	public String getDownloadDir() {
		return StoragePaths.getConsultDir();
	}

	/** 聊天附件目录，不以"/"结尾 */
	public String getAttachmentDir() {
		return StoragePaths.getConsultDir();
	}

	public String getUserAgent() {
		// The result has the form manufacturer;model;Android release, with the three build values
		// joined by semicolons.
		return Build.MANUFACTURER + ";" + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
	}

	public void showToast(int resId) {
		// Uses the application context, so callers need no activity. On a thread without a Looper,
		// Toast.makeText throws.
		Toast.makeText(HealthApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
