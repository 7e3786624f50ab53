/*
 * Reports external storage as usable only when its state is mounted; isSdCardAvailable also
 * requires a non-null storage directory.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.os.Environment;

/**
 * 检查外部存储（SD卡）是否可用，拍照和录音前调用。
 */
public class StorageChecker {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable() {
		return isSdCardMounted() && Environment.getExternalStorageDirectory() != null;
	}
}
