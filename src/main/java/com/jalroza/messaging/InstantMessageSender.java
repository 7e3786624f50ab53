/*
 * Sends instant messages through a Device. Text goes through sendTextMessage, files through
 * sendFileMessage, and both return the Device's message id, or null when nothing is sent. The
 * groupId and fileName fields keep the last non-empty value passed in, so a later call with an
 * empty group or file name reuses the earlier one.
 */
package com.jalroza.messaging;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.R;

/**
 * 会话消息发送类
 */
public class InstantMessageSender {
	public static final String KEY_GROUP_ID = "groupId";

	public static final String KEY_MESSAGE_ID = "messageId";

	public static final int TYPE_TEXT = 1;

	public static final int TYPE_IMAGE = 11;

	public static final int TYPE_VOICE = 12;

	private static final String LOG_TAG = "CCPSend";

	public Context context;

	/**
	 * Holds the last non-empty group id given to either send method. It starts null until one is
	 * supplied.
	 */
	public String groupId;

	/**
	 * Holds the last non-empty file name given to sendFileMessage. It starts as an empty string.
	 */
	private String fileName = "";

	public Device device;

	public InstantMessageSender(Context context, Device device) {
		super();
		this.context = context;
		this.device = device;
	}

	/**
	 * 发送文本消息
	 * 
	 * @param message
	 *            输入消息
	 * @param groupId
	 *            组id
	 * @return 消息id, 未发送时为 null
	 */
	public String sendTextMessage(String message, String groupId) {
		String messageId = null;
		// An empty groupId argument keeps the previously stored group. For example, after sending
		// to "a", a call with "" still sends to "a".
		if (!TextUtils.isEmpty(groupId))
			this.groupId = groupId;

		// An empty message or a null device returns null without sending.
		if (!TextUtils.isEmpty(message) && null != device) {
			messageId = device.sendInstanceMessage(this.groupId, message, null,
					null);
		}

		return messageId;
	}

	/**
	 * 发送语音消息
	 * 
	 * @param groupId
	 *            组id
	 * @param recordFileName
	 *            文件名
	 * @param fullPath
	 *            语音路径
	 * @return 消息id, 未发送时为 null
	 */
	public String sendFileMessage(String groupId, String recordFileName,
			String fullPath) {
		String messageId = null;
		// An empty fullPath only shows a toast and returns null. The stored group and file name
		// are not updated.
		if (TextUtils.isEmpty(fullPath)) {
		Toast.makeText(context, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();
		} 
		else {
			if (!TextUtils.isEmpty(recordFileName))
				fileName = recordFileName;
			if (!TextUtils.isEmpty(groupId))
				this.groupId = groupId;
			// With a null device, the stored group and file name are updated, but no message is
			// sent and null is returned.
			if (null != device)
			messageId = device.sendInstanceMessage(this.groupId, null,
					fullPath, this.fileName);
		}

		return messageId;
	}

}
