/*
 * Wraps one video call with a single peer on top of the voice Device. For an outgoing call, dial
 * first registers the call through ConsultApi.startCall, and P2PDialCallback then places it on the
 * device and stores the returned session id in callId. For an incoming call, the constructor
 * receives that id directly. Device events reach the overridden onCall* hooks, which mostly act
 * only when the event's session id equals callId. These hooks update the shared connected flag and
 * forward to the ConsultEventCallback, and once a call is answered they start a repeating message
 * 11 on the handler. Camera methods index into cameraInfos, which init fills from the device, so
 * they only work after init has read camera info.
 */
package com.jalroza.consultantionsdk.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.CCP.phone.CameraCapbility;
import com.CCP.phone.CameraInfo;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.jalroza.chat.CcpChatManager;
import com.jalroza.consultantionsdk.R;
import com.jalroza.consultantionsdk.im.AttachmentCache;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.callback.ConsultEventCallback;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.util.CallUtils;
import com.jalroza.consultantionsdk.util.queue.Message2;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.IdBean;

import org.webrtc.videoengine.ViERenderer;

public class P2PCall extends CallBase {
	/**
	 * Package access lets P2PDialCallback read the number when it places the call on the device.
	 */
	String peerNumber;
	private Context context;
	/**
	 * Fixed by the constructor; it picks the branch taken in endCall, onCallAnswered,
	 * onCallReleased, handleMessage and release.
	 */
	private boolean incoming = false;
	private long userId;
	private ConsultEventCallback listener;
	/**
	 * Only stored and returned here; resetAudio sets it back to null.
	 */
	private String pendingSession;

	/**
	 * Stays 0 when the device gave no camera info, which makes nextCamera and switchToFrontCamera
	 * return false at once.
	 */
	private int cameraCount;

	/**
	 * Read once in initCameras. selectCamera indexes into this cached array, so an out-of-range
	 * index or a null array throws inside its try and gives false.
	 */
	private CameraInfo[] cameraInfos;
	/**
	 * Device session id for this call. It is given to the constructor for incoming calls and set
	 * by P2PDialCallback for outgoing ones. endCall and onCallReleased clear it, and the event
	 * handlers compare event session ids against it.
	 */
	String callId;

	private static final String TEL_TYPE = "tel";

	private static final String NICKNAME_KEY = "nickname";

	private String extraData;

	/**
	 * P2PCall 생성자.
	 * @param context
	 * @param userId 목표 계정 ID
	 * @param target 目标号码
	 * @param incoming 发出还是接收
	 */
	public P2PCall(Context context, long userId, String target, boolean incoming, String callId){
		super(context);
		this.context = context;
		this.userId = userId;
		this.peerNumber = target;
		this.incoming = incoming;
		// For an outgoing call the callId argument is ignored, and the field stays null until the
		// dial callback fills it.
		if(this.incoming) this.callId = callId;
		// init runs after incoming is assigned, because both init and initCameras branch on it.
		init();
	}

	/**
	 * 发起呼叫
	 * @param resultListener
	 * @return
	 */
	public boolean dial(ResultListener resultListener){
		// Returns false without contacting the server when there is no listener. Otherwise it
		// returns true at once, and the outcome arrives later through resultListener, after
		// P2PDialCallback has tried to place the call.
		if (resultListener == null){
			return false;
		}
		ConsultApi api = new ConsultApi();
		// The wrapper holds this call so it can write callId when the server answers; the server
		// request uses AppConfig.CALL_TYPE, not the callType field.
		api.startCall(AppConfig.CALL_TYPE, peerNumber, userId, new P2PDialCallback(this, resultListener));
		return true;
	}

	public boolean hangUp(){
		boolean flag = false;
		// Any exception from endCall becomes false. Because endCall clears callId first, a second
		// hangUp on an outgoing call finds no id and returns false. On an incoming call, the
		// second hangUp still returns true.
		try{
			flag = endCall();
		}catch(Exception e){

		}
		return flag;
	}

	public boolean acceptCall(){
		try{
			// Needs an available device and a known session id. For an outgoing call, callId is
			// null until P2PDialCallback stores one, and it is null again after endCall or a
			// release, so this returns false in those cases.
			if(this.isConnectedOrAvailable() && this.callId != null){
				getDevice().acceptCall(this.callId);
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 选择相机
	 *
	 * @param cameraId
	 * @return
	 */
	protected boolean selectCamera(int cameraId) {
		// The index is stored and capabilities are taken from the cached array before the device
		// is checked. A false result can therefore still leave cameraId changed, and restartCamera
		// and getPreviewSize then use that index. Any exception is swallowed and gives false.
		try {
			this.cameraId = cameraId;
			setCapabilities(cameraInfos[this.cameraId].caps);
			if (this.isConnectedOrAvailable()) {
				getDevice().selectCamera(this.cameraId, capIndex, 15, Device.Rotate.Rotate_Auto, true);
				// Only index 1 sets facing to 1; every other index sets 0, matching the indexes
				// used by switchToFrontCamera and switchToBackCamera.
				if (this.cameraId == 1) {
					this.facing = 1;
					System.out.println("camera is CAMERA_FACING_FRONT");
				} else {
					this.facing = 0;
					System.out.println("camera is CAMERA_FACING_BACK");
				}
				return true;
			}
		} catch (final Exception e) {
		}
		return false;
	}

	public boolean nextCamera() {
		// Cycles through the cameras: with two cameras and cameraId 1, (1 + 1) % 2 gives 0. The
		// zero check also keeps the modulo from dividing by zero.
		if (this.cameraCount == 0) {
			return false;
		}
		return selectCamera((this.cameraId + 1) % this.cameraCount);
	}
	/**
	 * 切换到前摄像头
	 * @return
	 */
	public boolean switchToFrontCamera() {
		// Index 1 is taken as the front camera, so fewer than two cameras means there is none.
		// switchToBackCamera has no count check and relies on selectCamera's catch instead.
		if (this.cameraCount < 2) {
			return false;
		}
		return selectCamera(1);
	}
	/**
	 * 切换到后摄像头
	 */
	public boolean switchToBackCamera() {
		return selectCamera(0);
	}

	public boolean restartCamera() {
		// Reselects the current camera only during a connected call; otherwise it returns false
		// without touching the device.
		if (!this.isConnectedOrAvailable() || !this.connected) {
			return false;
		}
		return selectCamera(this.cameraId);
	}
	/**
	 * 继续摄像头
	 *
	 * @return
	 */
	public boolean resumeCamera() {
		try {
			// Audio mode is set to 1 whether or not a camera is reselected. True is returned even
			// when nothing was reselected or an exception was swallowed.
			CallUtils.setAudioMode(context, 1);
			if (this.isConnectedOrAvailable()) {
				if (this.connected) {
					selectCamera(this.cameraId);
				}
			}
		} catch (final Exception e) {
		}
		return true;
	}
	/**
	 * 显示通话中提示
	 * @return
	 */
	public boolean showTalkingTip() {
		// Posts the talking notification only while connected, as an incoming or an outgoing one
		// depending on the call's direction; the result is always true.
		if (this.connected) {
			if (this.incoming) {
				CallUtils.notifyIncomingCall(this.context, this.callType, this.context.getString(R.string.voip_is_talking_tip), null);
			} else {
				CallUtils.notifyOutgoingCall(this.context, this.callType, this.context.getString(R.string.voip_is_talking_tip), null);
			}
		}
		return true;
	}
	/**
	 * 设置对方视频View
	 * @param view
	 */
	public boolean setVideoView(SurfaceView view) {
		// Hands the peer's view to the device. When the device is unavailable, the view is neither
		// applied nor kept here.
		if (isConnectedOrAvailable()) {
			getDevice().setVideoView(view,null);
			return true;
		}
		return false;
	}
	/**
	 * 본人 Renderer 생성
	 * @return
	 */
	public SurfaceView createLocalRenderer(){
		// Needs no device, only the stored context.
		SurfaceView surfaceView = ViERenderer.CreateLocalRenderer(context);
		return surfaceView;
	}

	public Point getPreviewSize(){
		// Falls back to 352 by 288 when the device is unavailable or any lookup throws. Otherwise
		// it reads the capability at capIndex of the current camera live from the device, putting
		// its height in x and its width in y. For example, a capability 640 wide and 480 high
		// yields (480, 640).
		Point point = new Point(352,288);
		try {
			if (isConnectedOrAvailable()) {
				CameraCapbility[] caps = getDevice().getCameraInfo()[cameraId].caps;
			    CameraCapbility cap = caps[capIndex];
			    point.x = cap.height;
			    point.y = cap.width;
			}
		} catch (Exception e) {
		}
		return point;
	}

	/**
	 * 设置静音
	 * @param on
	 * @return
	 */
	public boolean setMute(boolean on) {
		// Delegates to the base switchMute; isMuted reads the state back from the device.
		return switchMute(on);
	}

	/**
	 * 是否静音
	 * @return
	 */
	public boolean isMuted(){
		try {
			// False comes back when the device is missing or the query throws, so false can also
			// mean the state is unknown.
			if(getDevice() != null)
				return getDevice().getMuteStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扬声器开关
	 *
	 * @param on
	 * @return
	 */
	public boolean setSpeakerOn(boolean on){
		return switchSpeaker(on);
	}

	public boolean isSpeakerOn(){
		try {
			// Same fallback as isMuted: false covers both speaker off and an unreadable state.
			if(getDevice() != null)
				return getDevice().getLoudsSpeakerStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fixes the call type to VIDEO and sets up the device and listeners. It then reads camera info
	 * and calls the base init last; initCameras runs after setupDevice because it asks the device
	 * for camera info.
	 */
	@Override
	protected void init() {
		callType = Device.CallType.VIDEO;

		setupDevice();
		setupListeners();

		if(incoming){
			// An incoming call starts unconnected until onCallAnswered sees its session.
			this.connected = false;
		}

		initCameras();

		super.init();
	}

	public int getCameraCount(){
		return cameraCount;
	}

	@Override
	public void release() {
		// Audio mode returns to 1 in both directions. Only incoming calls also turn off mute and
		// loudspeaker and clear the pending session. Listeners are removed before the base release
		// runs.
		CallUtils.setAudioMode(this.context, 1);
		if(incoming) {
			resetAudio();
		}
		teardownListeners();
		super.release();
	}

	/**
	 * May be null; every callback site checks before use.
	 */
	public void setCallListener(ConsultEventCallback listener){
		this.listener = listener;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean status){
		connected = status;
	}
	protected void resetAudio() {
		// Changes only settings that are currently on, and only with an available device. The
		// pending session and the AttachmentCache status are reset either way.
		if (this.isConnectedOrAvailable()) {
			if (getDevice().getMuteStatus()) {
				getDevice().setMute(false);
			}
			if (getDevice().getLoudsSpeakerStatus()) {
				getDevice().enableLoudsSpeaker(false);
			}
		}
		this.pendingSession = null;
		AttachmentCache.getInstance().setStatus(0);
	}

	@Override
	protected void onCallEvent(Message2 msg) {
		super.onCallEvent(msg);
	}

	@Override
	protected void onIntent(Intent intent) {
		super.onIntent(intent);
	}

	@Override
	protected void onCallRinging(String sessionId) {
		super.onCallRinging(sessionId);
		// Only logs, and only for this call's own session; the base has already handled the event.
		if (sessionId != null && sessionId.equals(this.callId)) {
			System.out.println("\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7\u9080\u8bf7");
		}
	}

	@Override
	protected void onCallConnecting(String sessionId) {
		super.onCallConnecting(sessionId);
		if (sessionId != null && sessionId.equals(this.callId)) {
			System.out.println("\u8fde\u63a5\u4e2d...");
		}
	}

	/**
	 * Incoming: for this call's session, a VIDEO call becomes connected and the listener gets
	 * onWarningReceived; after init the call is always VIDEO. Message 11 is then posted to start
	 * the repeating cycle in handleMessage. Outgoing: the listener is told only on the first
	 * answer of its session, because connected guards against a repeat.
	 */
	@Override
	protected void onCallAnswered(String sessionId) {
		super.onCallAnswered(sessionId);
		if(this.incoming){
			if (sessionId != null && sessionId.equals(this.callId)) {

				if (this.callType == Device.CallType.VIDEO) {
					this.connected = true;
					if (listener != null) {
						listener.onWarningReceived(sessionId);
					}
				}
				if (getHandler() != null) {
					getHandler().sendMessage(getHandler().obtainMessage(11));
				}
			}
		}else{
			if (sessionId != null && sessionId.equals(this.callId)) {
				if (!this.connected) {
					this.connected = true;
					if (listener != null) {
						listener.onWarningReceived(sessionId);
					}
				}
			}
			// Unlike the incoming branch, message 11 is posted for any answered event, even one
			// for another session.
			if (getHandler() != null) {
				getHandler().sendMessage(getHandler().obtainMessage(11));
			}
		}
	}

	@Override
	protected void onCallReleased(String sessionId) {
		super.onCallReleased(sessionId);
		// Reacts to a non-null session id matching callId, or any once callId is cleared. After
		// notifying the listener, callId and connected are cleared. The incoming path swallows
		// listener exceptions.
		if(this.incoming) {
			if (sessionId != null && (this.callId == null || sessionId.equals(this.callId))) {
				try {
					if (listener != null) {
						listener.onMessageReceived(sessionId);
					}
					this.callId = null;
					this.connected = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			if (sessionId != null && (this.callId == null || sessionId.equals(this.callId))) {
				if (listener != null) {
					listener.onMessageReceived(sessionId);
				}
				this.callId = null;
				this.connected = false;
			}
		}
	}

	/**
	 * Handles only errors for this call's session. The listener gets onFieldReceived with the
	 * ReasonMessages text, and connected is cleared. A status of 408 also fires onMessageReceived,
	 * as a release does. Unlike onCallReleased, callId is kept, so a later endCall can still
	 * release or reject it.
	 */
	@Override
	protected void onCallError(String sessionId, DeviceListener.Reason reason) {
		super.onCallError(sessionId, reason);
		if (sessionId != null && sessionId.equals(this.callId)) {

			if (listener != null) {
				listener.onFieldReceived(sessionId,
						ReasonMessages.messageFor(reason));
			}
			this.connected = false;
			// 시간 종료
			if (reason != null && reason.getStatus() == 408 && listener != null) {
				listener.onMessageReceived(sessionId);
			}
		}
	}

	/**
	 * Forwards the size for any session, with no check against callId.
	 */
	@Override
	protected void onVideoSizeChanged(String sessionId, int with, int height) {
		super.onVideoSizeChanged(sessionId, with, height);
		if (listener != null) {
			listener.onCountsReceived(with, height);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// The base sees every message first.
		super.handleMessage(msg);
		if(this.incoming) {
			// Message 11 re-posts itself every 4000 ms while the device is available and the call
			// connected, and stops at the first check that finds either false. SYS_CALL_COMING ends
			// the call.
			switch (msg.what) {
				case 11:
					if (this.isConnectedOrAvailable()) {
						if (this.connected) {
							if (getHandler() != null) {
								msg = getHandler().obtainMessage(11);
								getHandler().sendMessageDelayed(msg, 4000L);
							}
						}
					}
					break;
				case CcpChatManager.SYS_CALL_COMING:
					this.endCall();
					break;
				default:
					break;
			}
		}else{
			// Same message 11 cycle and SYS_CALL_COMING ending as the incoming branch.
			switch (msg.what) {
				case 11:
					if (this.isConnectedOrAvailable()) {
						if (this.connected) {
							msg = getHandler().obtainMessage(11);
							getHandler().sendMessageDelayed(msg, 4000L);
						}
					}
					break;
				case CcpChatManager.SYS_CALL_COMING:
					this.endCall();
					break;
				default:
					break;
			}
		}
	}

	@Override
	@Deprecated
	protected void onVideoResolution(String sessionId, String resolution) {
		super.onVideoResolution(sessionId, resolution);

		// Parses a string such as "640x480": the split gives "640" and "480", which reach the
		// listener as width 640 and height 480 through onVideoSizeChanged. An input such as "640x"
		// leaves no second part, and the resulting exception is only printed.
		if (!TextUtils.isEmpty(resolution) && resolution.contains("x")) {
			String[] ssss = resolution.split("x");
			try {
				this.onVideoSizeChanged(sessionId, Integer.parseInt(ssss[0]),
						Integer.parseInt(ssss[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * callId is cleared before anything else, so a repeat call has no id and later release events
	 * match the null-callId case in onCallReleased. Outgoing: true only when the device released
	 * the id. Incoming: a connected call is released, otherwise it is rejected with 6. The
	 * incoming path returns true even with no id or device, and false only if the device threw.
	 */
	@Override
	protected boolean endCall() {
		final String id = this.callId;
		this.callId = null;

		if (!this.incoming) {
			try {
				if (id != null && this.isConnectedOrAvailable()) {
					getDevice().releaseCall(id);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (this.connected) {
					if (this.isConnectedOrAvailable() && id != null) {
						getDevice().releaseCall(id);
					}
				} else {
					if (this.isConnectedOrAvailable() && id != null) {
						getDevice().rejectCall(id, 6);
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * SDK카메라 정보 가져오기
	 */
	public CameraInfo[] getCameraInfos(){
		// Asks the device on each call instead of returning the array cached by initCameras; null
		// when the device is unavailable.
		return isConnectedOrAvailable() ? getDevice().getCameraInfo() : null;
	}

	/**
	 * When the device is unavailable, cameraInfos stays null and cameraCount stays 0, so the loop
	 * is skipped.
	 */
	private void initCameras() {
		if (this.incoming) {
			this.connected = false;
		}

		if (this.isConnectedOrAvailable()) {
			this.cameraInfos = getDevice().getCameraInfo();
		}
		if (this.cameraInfos != null) {
			this.cameraCount = cameraInfos.length;
		}
		for (int i = 0; i < this.cameraCount; i++) {
			// Looks for entries whose index field is 1. facing takes the entry's array position
			// and its capabilities are applied; if several entries match, the last one wins.
			if (this.cameraInfos[i].index == 1) {
				this.facing = i;
				this.setCapabilities(this.cameraInfos[i].caps);
			}
		}
	}


	public String getPendingSession() {
		return pendingSession;
	}

	public void setPendingSession(String pendingSession) {
		this.pendingSession = pendingSession;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getPeerNumber() {
		return peerNumber;
	}

	public void setPeerNumber(String peerNumber) {
		this.peerNumber = peerNumber;
	}

	public String getCallId()
	{
		return this.callId;
	}

	/**
	 * 通话查询
	 * @param callId  통화기록 ID
	 * @param resultListener
	 */
	public static void queryCall(long callId,ResultListener resultListener)
	{
		// Static, so it needs no call instance; the record id travels in an IdBean, and the reply
		// goes straight to resultListener.
		IdBean idBean = new IdBean();
		idBean.id = callId;
		ConsultApi api = new ConsultApi();
		api.finishVoice(idBean, resultListener);
	}

}
