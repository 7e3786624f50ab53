/*
 * Static helpers that build Device.AudioMode values, shut down the CCP SDK, log at info level
 * under one tag, and detect non-ASCII text. resetConfig and exit both only call CCPCall.shutdown.
 */
package com.jalroza.consultantionsdk.util;

import android.util.Log;

import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;

/**
 * SDK工具：音频参数、结束会话、日志、输入字数限制。
 */
public class AudioConfig {

	private static final String TAG = "ConsultationSDK";

	public static Device.AudioMode createAudioMode(Device.AudioType type, int mode) {
		return new Device.AudioMode(type, mode);
	}

	public static Device.AudioMode getAudioMode(Device.AudioType type, int mode) {
		// Builds a new instance on each call, exactly as createAudioMode does.
		return createAudioMode(type, mode);
	}

	/** 退出登录时结束CCP会话 */
	public static void resetConfig() {
		CCPCall.shutdown();
	}

	/** 账号在别处登录或退出时关闭SDK */
	public static void exit() {
		CCPCall.shutdown();
	}

	public static void log(String text) {
		// String.valueOf makes a null text log as "null" instead of throwing.
		Log.i(TAG, String.valueOf(text));
	}

	/** 含中文等非ASCII字符的文字按较短的字数限制 */
	public static boolean needsWordLimit(String text) {
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// Returns true at the first character above 0x7f: "abc" gives false, while "a"
				// followed by a Chinese character gives true. Null or empty text gives false.
				if (text.charAt(i) > 0x7f) {
					return true;
				}
			}
		}
		return false;
	}
}
