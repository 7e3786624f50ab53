/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the logged-in device. It answers through the same listener calls the
 * SDK makes, always on the main thread. A sent instant message gets an id, is kept (see
 * getSentMessages) and is reported sent. What the cloud would deliver (a message or group notice
 * from someone else, an incoming call, the far end answering or hanging up, a disconnect) is
 * handed in by a run or a test through the methods at the end. An attachment stays where the
 * sender keeps it: its url is the file's URI with "?fileName=<name>", the form the app reads.
 * Microphone, speaker and cameras are devices: recording writes an empty voice file, playing
 * ends at once, and the cameras are the ones android.hardware.Camera reports.
 */
package com.hisun.phone.core.voice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.CCP.phone.CameraCapbility;
import com.CCP.phone.CameraInfo;
import com.hisun.phone.core.voice.listener.OnChatroomListener;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.listener.OnVoIPListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.DownloadInfo;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.util.VoiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Device {

	public enum CallType {
		VOICE, VIDEO
	}

	public enum AudioType {
		AUDIO_AGC, AUDIO_EC, AUDIO_NS
	}

	public enum Rotate {
		Rotate_Auto, Rotate_0, Rotate_90, Rotate_180, Rotate_270
	}

	/** One audio-processing setting, as the app's AudioConfig builds it. */
	public static class AudioMode {
		public final AudioType type;
		public final int mode;

		public AudioMode(AudioType type, int mode) {
			this.type = type;
			this.mode = mode;
		}
	}

	/** Extra keys of the incoming-call intent (the ones the incoming-call screen reads). */
	public static final String CALLID = "com.ccp.phone.callid";
	public static final String CALLTYPE = "com.ccp.phone.calltype";
	public static final String CALLER = "com.ccp.phone.caller";

	/** AMR-NB 12.2 kbit/s: a 6-byte header, then 32 bytes per 20 ms frame. */
	private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

	private final Context context;
	private final DeviceListener deviceListener;
	private final Map<String, String> params;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private OnVoIPListener voipListener;
	private OnIMListener imListener;
	private OnChatroomListener chatroomListener;
	private PendingIntent incomingIntent;

	private boolean connected;
	private boolean released;
	private boolean mute;
	private boolean loudSpeaker;
	private String recordingPath;
	private String playingPath;

	private final List<InstanceMsg> sentMessages = new ArrayList<InstanceMsg>();
	private final List<String> confirmedIds = new ArrayList<String>();
	private final Map<String, CallType> calls = new LinkedHashMap<String, CallType>();
	private final Map<AudioType, AudioMode> audioModes = new LinkedHashMap<AudioType, AudioMode>();
	private SurfaceView remoteView;
	private int selectedCamera = -1;

	Device(Context context, DeviceListener listener, Map<String, String> params) {
		this.context = context;
		this.deviceListener = listener;
		this.params = params;
	}

	void connect() {
		post(new Runnable() {
			public void run() {
				if (!released) {
					connected = true;
					deviceListener.onConnected();
				}
			}
		});
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	/**
	 * The account this device logged in as. Both chat managers give it under "ccp_key_subid", the
	 * one account key whose name the doctor's manager does not hide.
	 */
	private String self() {
		String sid = params == null ? null : params.get("ccp_key_subid");
		return sid != null ? sid : "";
	}

	public void setOnVoIPListener(OnVoIPListener l) {
		voipListener = l;
	}

	public void setOnIMListener(OnIMListener l) {
		imListener = l;
	}

	public void setOnChatroomListener(OnChatroomListener l) {
		chatroomListener = l;
	}

	public void setIncomingIntent(PendingIntent pi) {
		incomingIntent = pi;
	}

	public void release() {
		released = true;
		connected = false;
	}

	// ---------------------------------------------------------------- instant messages

	/**
	 * Sends text or a file to a user or group ("g" prefix). Returns the message id, or null when
	 * the device is not connected or there is nothing to send.
	 */
	public String sendInstanceMessage(String receiver, String text, String filePath, String userData) {
		if (!connected || receiver == null || (text == null && filePath == null)) {
			return null;
		}
		final InstanceMsg msg;
		if (filePath != null) {
			File file = new File(filePath);
			IMAttachedMsg att = new IMAttachedMsg();
			att.setFileUrl(file.toURI() + "?fileName=" + file.getName());
			att.setExt(VoiceUtil.getExtensionName(file.getName()));
			att.setFileSize(file.length());
			msg = att;
		} else {
			IMTextMsg txt = new IMTextMsg();
			txt.setMessage(text);
			msg = txt;
		}
		msg.setMsgId(UUID.randomUUID().toString());
		msg.setSender(self());
		msg.setReceiver(receiver);
		msg.setUserData(userData);
		msg.setDateCreated(String.valueOf(System.currentTimeMillis()));
		sentMessages.add(msg);
		post(new Runnable() {
			public void run() {
				if (imListener != null) {
					imListener.onSendInstanceMessage(new CloopenReason(0, "ok"), msg);
				}
			}
		});
		return msg.getMsgId();
	}

	/** Marks received messages as read on the cloud. */
	public void confirmIntanceMessage(String[] msgIds) {
		if (msgIds != null) {
			Collections.addAll(confirmedIds, msgIds);
		}
		post(new Runnable() {
			public void run() {
				if (imListener != null) {
					imListener.onConfirmIntanceMessage(new CloopenReason(0, "ok"));
				}
			}
		});
	}

	/** Fetches each attachment to its local path, then reports each one. */
	public void downloadAttached(ArrayList<DownloadInfo> infos) {
		if (infos == null) {
			return;
		}
		for (DownloadInfo info : infos) {
			final String localPath = info.getLocalPath();
			final CloopenReason reason = fetch(info.getUrl(), localPath);
			post(new Runnable() {
				public void run() {
					if (imListener != null) {
						imListener.onDownloadAttached(reason, localPath);
					}
				}
			});
		}
	}

	private static CloopenReason fetch(String url, String localPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dest = new File(localPath);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			if (url.startsWith("file:") && url.contains("?")) {
				url = url.substring(0, url.indexOf('?'));
			}
			in = url.contains(":") ? new URL(url).openStream() : new java.io.FileInputStream(url);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new CloopenReason(0, "ok");
		} catch (Exception e) {
			return new CloopenReason(170016, String.valueOf(e.getMessage()));
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception ignored) {
			}
		}
	}

	public List<InstanceMsg> getSentMessages() {
		return sentMessages;
	}

	public List<String> getConfirmedIds() {
		return confirmedIds;
	}

	// ---------------------------------------------------------------- voice messages

	public void startVoiceRecording(String receiver, String path, boolean chunked, String userData) {
		recordingPath = path;
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(AMR_HEADER);
			out.close();
		} catch (Exception e) {
			recordingPath = null;
			throw new IllegalStateException(e);
		}
	}

	public void stopVoiceRecording() {
		recordingPath = null;
	}

	public void cancelVoiceRecording() {
		if (recordingPath != null) {
			new File(recordingPath).delete();
		}
		recordingPath = null;
	}

	/** Length of an AMR voice file in milliseconds. */
	public long getVoiceDuration(String path) {
		long size = path == null ? 0 : new File(path).length();
		return size <= AMR_HEADER.length ? 0 : (size - AMR_HEADER.length) / 32 * 20;
	}

	public void playVoiceMsg(String path, boolean speaker) {
		playingPath = path;
		post(new Runnable() {
			public void run() {
				if (playingPath != null) {
					playingPath = null;
					if (imListener != null) {
						imListener.onFinishedPlaying();
					}
				}
			}
		});
	}

	public void stopVoiceMsg() {
		playingPath = null;
	}

	// ---------------------------------------------------------------- calls

	/** Starts an outgoing call; the far end alerts, answers or hangs up when a run says so. */
	public String makeCall(CallType type, String callee) {
		if (!connected || callee == null) {
			return null;
		}
		final String callId = UUID.randomUUID().toString();
		calls.put(callId, type);
		post(new Runnable() {
			public void run() {
				if (voipListener != null) {
					voipListener.onCallProceeding(callId);
				}
			}
		});
		return callId;
	}

	public void acceptCall(final String callId) {
		if (calls.containsKey(callId)) {
			post(new Runnable() {
				public void run() {
					if (voipListener != null) {
						voipListener.onCallAnswered(callId);
					}
				}
			});
		}
	}

	public void releaseCall(String callId) {
		endLocally(callId);
	}

	public void rejectCall(String callId, int reason) {
		endLocally(callId);
	}

	private void endLocally(final String callId) {
		if (calls.remove(callId) != null) {
			post(new Runnable() {
				public void run() {
					if (voipListener != null) {
						voipListener.onCallReleased(callId);
					}
				}
			});
		}
	}

	public void setMute(boolean on) {
		mute = on;
	}

	public boolean getMuteStatus() {
		return mute;
	}

	public void enableLoudsSpeaker(boolean on) {
		loudSpeaker = on;
	}

	public boolean getLoudsSpeakerStatus() {
		return loudSpeaker;
	}

	public CameraInfo[] getCameraInfo() {
		int n = android.hardware.Camera.getNumberOfCameras();
		CameraInfo[] infos = new CameraInfo[n];
		for (int i = 0; i < n; i++) {
			infos[i] = new CameraInfo(i, new CameraCapbility[] { new CameraCapbility(320, 240),
					new CameraCapbility(640, 480) });
		}
		return infos;
	}

	public void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force) {
		selectedCamera = cameraIndex;
	}

	public void setVideoView(SurfaceView remote, SurfaceView local) {
		remoteView = remote;
	}

	public void setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
		if (enabled) {
			audioModes.put(type, mode);
		} else {
			audioModes.remove(type);
		}
	}

	public Map<String, CallType> getCalls() {
		return calls;
	}

	// ---------------------------------------------------------------- what the cloud delivers

	/** A message or group notice from someone else arrives. */
	public void deliver(final InstanceMsg msg) {
		post(new Runnable() {
			public void run() {
				if (imListener != null) {
					imListener.onReceiveInstanceMessage(msg);
				}
			}
		});
	}

	/** Someone calls this device: the incoming-call intent is sent, as the SDK does. */
	public String incomingCall(CallType type, String caller) throws PendingIntent.CanceledException {
		String callId = UUID.randomUUID().toString();
		calls.put(callId, type);
		if (incomingIntent != null) {
			Intent extras = new Intent();
			extras.putExtra(CALLID, callId);
			extras.putExtra(CALLTYPE, type);
			extras.putExtra(CALLER, caller);
			incomingIntent.send(context, 0, extras);
		}
		return callId;
	}

	/** The far end rings, answers or hangs up an outgoing call. */
	public void remoteAlerting(final String callId) {
		post(new Runnable() {
			public void run() {
				if (voipListener != null) {
					voipListener.onCallAlerting(callId);
				}
			}
		});
	}

	public void remoteAnswered(final String callId) {
		post(new Runnable() {
			public void run() {
				if (voipListener != null) {
					voipListener.onCallAnswered(callId);
				}
			}
		});
	}

	public void remoteReleased(final String callId) {
		calls.remove(callId);
		post(new Runnable() {
			public void run() {
				if (voipListener != null) {
					voipListener.onCallReleased(callId);
				}
			}
		});
	}

	/** The cloud drops this device (kicked off, network lost ...). */
	public void disconnect(final DeviceListener.Reason reason) {
		connected = false;
		post(new Runnable() {
			public void run() {
				deviceListener.onDisconnect(reason);
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}
}
