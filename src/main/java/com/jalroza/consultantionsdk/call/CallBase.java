/*
 * Base for video call controllers. It registers one handler with both chat managers and turns each
 * forwarded call message into a per-event callback that subclasses override. Mute and speaker
 * switches act only while a device is present. The call id comes either from a String payload or
 * from a Bundle under the CCP call id key. teardownListeners removes the same handler that
 * setupListeners added; release only unregisters the receiver.
 */
package com.jalroza.consultantionsdk.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceView;

import com.CCP.phone.CameraCapbility;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.jalroza.chat.CcpChatManager;
import com.jalroza.consultantionsdk.im.BaseCallController;
import com.jalroza.consultantionsdk.im.ChatManager2;
import com.jalroza.consultantionsdk.util.CallUtils;

/**
 * 视频通话基类：接收CCP通话事件（经聊天管理器的Handler转发），分发给子类的回调，
 * 并管理静音、扬声器、摄像头参数。
 */
public abstract class CallBase extends BaseCallController {

	protected Device.CallType callType = Device.CallType.VIDEO;
	/** 当前摄像头位置 */
	protected int cameraId;
	/** 当前摄像头的采集参数下标 */
	protected int capIndex;
	/** 前置摄像头所在位置 */
	protected int facing;
	protected boolean connected;
	/** 对方视频画面 */
	protected SurfaceView videoView;

	/**
	 * Camera capture options stored by setCapabilities; capIndex points into this array.
	 */
	private CameraCapbility[] capabilities;
	/**
	 * Kept to set the audio mode and to send local broadcasts.
	 */
	private final Context callContext;

	public CallBase(Context context) {
		super(context);
		this.callContext = context;
	}

	/** 设备是否可用 */
	public boolean isConnectedOrAvailable() {
		// This only checks that getDevice returns a device; it does not check that a call is
		// connected.
		return getDevice() != null;
	}

	public SurfaceView getVideoView() {
		return videoView;
	}

	/** 通话音频 */
	protected void setupDevice() {
		// CallUtils maps any mode other than 1 to MODE_IN_COMMUNICATION, so 0 puts the audio into
		// call mode.
		CallUtils.setAudioMode(callContext, 0);
	}

	/** 接收两个聊天管理器转发的通话事件 */
	protected void setupListeners() {
		// The same handler goes to both managers, so events from either one reach handleMessage.
		CcpChatManager.getInstance().addHandler(getHandler());
		ChatManager2.getInstance().addHandler(getHandler());
	}

	protected void teardownListeners() {
		CcpChatManager.getInstance().removeHandler(getHandler());
		ChatManager2.getInstance().removeHandler(getHandler());
	}

	public void release() {
		// Handlers added by setupListeners are not removed here; that is done by
		// teardownListeners.
		unregisterReceiver();
	}

	/** 发送本地广播 */
	public void broadcastActions(String[] actions) {
		for (String action : actions) {
			// One broadcast is sent per action, in array order. A null array throws.
			LocalBroadcastManager.getInstance(callContext).sendBroadcast(new Intent(action));
		}
	}

	protected boolean switchMute(boolean on) {
		// Returns false without touching the device, so the caller learns the switch did not
		// happen.
		if (!isConnectedOrAvailable()) {
			return false;
		}
		getDevice().setMute(on);
		return true;
	}

	protected boolean switchSpeaker(boolean on) {
		if (!isConnectedOrAvailable()) {
			return false;
		}
		getDevice().enableLoudsSpeaker(on);
		return true;
	}

	/** 选用摄像头的采集参数：不超过640宽的最大一项 */
	protected void setCapabilities(CameraCapbility[] caps) {
		capabilities = caps;
		// The index is reset before the scan. With null or empty caps it stays 0.
		capIndex = 0;
		if (caps != null) {
			for (int i = 0; i < caps.length; i++) {
				// Keeps the widest entry up to 640, and a later equal width wins. Widths [1280,
				// 320, 640, 480] pick index 1, then 2, and 480 does not replace 640, so the result
				// is 2. If every width exceeds 640, the index stays 0.
				if (caps[i].width <= 640 && (caps[capIndex].width > 640 || caps[i].width >= caps[capIndex].width)) {
					capIndex = i;
				}
			}
		}
	}

	protected boolean endCall() {
		// By default this reports that no call was ended.
		return false;
	}

	@Override
	protected void onIntentReceived(Intent intent) {
		// Routes received intents to the overridable onIntent.
		onIntent(intent);
	}

	protected void onIntent(Intent intent) {
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		// Routes handler messages to the overridable handleMessage.
		handleMessage(msg);
	}

	/** 通话事件分发 */
	protected void handleMessage(Message msg) {
		// Any payload other than a Bundle or a String leaves both data and callId null.
		Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : null;
		// A String payload is the call id itself; a Bundle carries it under the CCP call id key.
		String callId = msg.obj instanceof String ? (String) msg.obj
				: data != null ? data.getString("com.ccp.phone.callid") : null;
		switch (msg.what) {
			case CcpChatManager.CALL_ALERTING:
				onCallRinging(callId);
				break;
			case CcpChatManager.CALL_PROCEEDING:
				onCallConnecting(callId);
				break;
			case CcpChatManager.CALL_ANSWERED:
				onCallAnswered(callId);
				break;
			case CcpChatManager.CALL_RELEASED:
				onCallReleased(callId);
				break;
			case CcpChatManager.MAKE_CALL_FAILED:
				// The reason is null when the payload was not a Bundle.
				onCallError(callId, data == null ? null
						: (DeviceListener.Reason) data.getSerializable("com.ccp.phone.reason"));
				break;
			case CcpChatManager.VIDEO_RATIO_CHANGED:
				// A size change without a Bundle is dropped. A missing width or height key reads
				// as 0.
				if (data != null) {
					onVideoSizeChanged(callId, data.getInt("width"), data.getInt("height"));
				}
				break;
			// Other message codes are ignored.
			default:
				break;
		}
	}

	protected void onCallRinging(String sessionId) {
	}

	protected void onCallConnecting(String sessionId) {
	}

	protected void onCallAnswered(String sessionId) {
	}

	protected void onCallReleased(String sessionId) {
	}

	protected void onCallError(String sessionId, DeviceListener.Reason reason) {
	}

	protected void onVideoSizeChanged(String sessionId, int width, int height) {
	}

	protected void onVideoResolution(String sessionId, String resolution) {
	}
}
