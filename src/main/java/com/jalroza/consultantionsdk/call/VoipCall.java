/*
 * Runs one video call with a single peer, using the Device held by the CcpChatManager singleton.
 * For an outgoing call, dial registers the call through ConsultApi.startCall, and VoipDialCallback
 * then places it on that device and writes the session id into callId. For an incoming call, the
 * constructor receives the id directly. Device events come back through the onCall* overrides,
 * which mostly act only on events whose session id equals callId. These overrides keep the shared
 * connected flag current, notify the ConsultEventCallback, and after an answer start a repeating
 * message 11. Camera switching indexes into cameraInfos, which init reads from the device.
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

public class VoipCall extends VoipCallBase {
	/**
	 * Package access lets VoipDialCallback read the number when placing the call.
	 */
	String peerNumber;
	private Context context;
	/**
	 * Set once by the constructor; it chooses the branch in endCall, onCallAnswered,
	 * onCallReleased, handleMessage and release.
	 */
	private boolean incoming = false;
	private long userId;
	private ConsultEventCallback listener;
	/**
	 * Only stored and returned; resetAudio clears it.
	 */
	private String pendingSession;

	/**
	 * Remains 0 when no camera info was read, so nextCamera and switchToFrontCamera refuse at
	 * once.
	 */
	private int cameraCount;

	/**
	 * Cached by initCameras; selectCamera reads from it, and a missing array or out-of-range index
	 * throws inside its try and yields false.
	 */
	private CameraInfo[] cameraInfos;
	/**
	 * Device session id. The constructor sets it for incoming calls and VoipDialCallback for
	 * outgoing ones; endCall and onCallReleased clear it. Event handlers filter on it.
	 */
	String callId;

	private static final String TEL_TYPE = "tel";

	private static final String NICKNAME_KEY = "nickname";

	private String extraData;

	/**
	 * VoipCall 생성자.
	 * @param context
	 * @param userId 목표 계정 ID
	 * @param target 目标号码
	 * @param incoming 발신 or 수신
	 */
	public VoipCall(Context context, long userId, String target, boolean incoming, String callId){
		super(context);
		this.context = context;
		this.userId = userId;
		this.peerNumber = target;
		this.incoming = incoming;
		// An outgoing call ignores the callId argument; the field stays null until the dial
		// callback fills it.
		if(this.incoming) this.callId = callId;
		// Called after incoming is assigned, since init and initCameras both read it.
		init();
	}

	/**
	 * 发起呼叫
	 * @param resultListener
	 * @return
	 */
	public boolean dial(ResultListener resultListener){
		// Without a listener it returns false and sends nothing. Otherwise true means only that
		// the request was sent; the outcome arrives later through resultListener.
		if (resultListener == null){
			return false;
		}

        // The server request carries AppConfig.CALL_TYPE; the wrapper keeps this call so it can
        // store the session id.
        new ConsultApi().startCall(AppConfig.CALL_TYPE, peerNumber, userId, new VoipDialCallback(this, resultListener));
        return true;
    }

	/**
	 * The device is looked up from CcpChatManager on every call, so every method here uses
	 * whatever device that singleton holds at that moment.
	 */
	@Override
	public Device getDevice() {
		return CcpChatManager.getInstance().getDevice();
	}

	public boolean hangUp(){
		boolean flag = false;
		// Exceptions from endCall become false. endCall clears callId first, so a repeated hangUp
		// returns false for an outgoing call but still true for an incoming one.
		try{
			flag = endCall();
		}catch(Exception e){

		}
		return flag;
	}
	public boolean acceptCall(){
		try{
			// Requires an available device and a session id; an outgoing call has none before
			// VoipDialCallback sets it, and none again after endCall or a release.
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
		// cameraId and the capabilities change before the device check, so a false result can
		// still leave the new index in place for restartCamera and getPreviewSize. Exceptions are
		// swallowed as false.
		try {
			this.cameraId = cameraId;
			setCapabilities(cameraInfos[this.cameraId].caps);
			if (this.isConnectedOrAvailable()) {
				getDevice().selectCamera(this.cameraId, capIndex, 15, Device.Rotate.Rotate_Auto, true);
				// Index 1 gives facing 1 and any other index gives 0, the same indexes that
				// switchToFrontCamera and switchToBackCamera pass.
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
		// Wraps around: with three cameras and cameraId 2, (2 + 1) % 3 is 0. A count of 0 would
		// make the modulo throw, hence the early return.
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
		// The front camera is taken to be index 1, which needs at least two cameras.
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
		// Works only on a connected call with an available device.
		if (!this.isConnectedOrAvailable() || !this.connected) {
			return false;
		}
		return selectCamera(this.cameraId);
	}
	/**
	 * 摄像头继续
	 *
	 * @return
	 */
	public boolean resumeCamera() {
		try {
			// Audio mode is set to 1 in any case, and the result is true even when no camera was
			// reselected.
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
		// Shows the talking notification only while connected, choosing incoming or outgoing by
		// direction; always returns true.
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
	 * 설정対方视频View
	 * @param view 预览画面
	 */
	public boolean setVideoView(SurfaceView view) {
		// The view is stored before the device check, so it is kept even when false is returned
		// because the device is unavailable.
		this.videoView = view;
		if (isConnectedOrAvailable()) {
			getDevice().setVideoView(view,null);
			return true;
		}
		return false;
	}
	/**
	 * 생성본人Renderer
	 * @return
	 */
	public SurfaceView createLocalRenderer(){
		// Needs only the stored context, not the device.
		SurfaceView surfaceView = ViERenderer.CreateLocalRenderer(context);
		return surfaceView;
	}

	public Point getPreviewSize(){
		// Returns 352 by 288 when the device is unavailable or the lookup throws. Otherwise x gets
		// the current capability's height and y its width, so a capability 1280 wide and 720 high
		// gives (720, 1280).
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
		// Delegates to the base switchMute.
		return switchMute(on);
	}

	/**
	 * 是否静音
	 * @return
	 */
	public boolean isMuted(){
		try {
			// False also covers a missing device or a failed query, not only an unmuted call.
			if(getDevice() != null)
				return getDevice().getMuteStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 설정扬声器 开关
	 *
	 * @param on
	 * @return
	 */
	public boolean setSpeakerOn(boolean on){
		return switchSpeaker(on);
	}

	public boolean isSpeakerOn(){
		try {
			// As with isMuted, false may mean the state could not be read.
			if(getDevice() != null)
				return getDevice().getLoudsSpeakerStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fixes the call type to VIDEO, then sets up the device and listeners before initCameras reads
	 * camera info from the device; the base init runs last.
	 */
	@Override
	protected void init() {
		callType=Device.CallType.VIDEO;
		setupDevice();
		setupListeners();

		if(incoming){
			// Incoming calls start unconnected until onCallAnswered sees their session.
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
		// Audio mode goes back to 1 for both directions; only incoming calls also reset mute,
		// loudspeaker and the pending session. Listeners are torn down before the base release.
		CallUtils.setAudioMode(this.context, 1);
		if(incoming) {
			resetAudio();
		}
		teardownListeners();
		super.release();
	}

	/**
	 * May be null; each use is guarded.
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
		// Only switches off mute or loudspeaker when they are on and the device is available.
		// pendingSession and the AttachmentCache status are reset regardless.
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
		// Passes straight to the base, as onIntent does.
		super.onCallEvent(msg);
	}

	@Override
	protected void onIntent(Intent intent) {
		super.onIntent(intent);
	}

	@Override
	protected void onCallRinging(String sessionId) {
		super.onCallRinging(sessionId);
		// Logs only for this call's session.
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
	 * onWarningReceived. Message 11 is then posted to begin the repeating cycle. Outgoing: the
	 * connected flag makes the listener hear only the first answer of its session.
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
			// In the outgoing branch, message 11 is posted for every answered event, whatever its
			// session.
			if (getHandler() != null) {
				getHandler().sendMessage(getHandler().obtainMessage(11));
			}
		}
	}

	@Override
	protected void onCallReleased(String sessionId) {
		super.onCallReleased(sessionId);
		// A non-null session id matching callId is handled, or any once callId is cleared. The
		// listener is told first, then callId and connected are cleared. The incoming path
		// swallows listener exceptions.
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
	 * Only this call's session is handled. The listener receives onFieldReceived with the
	 * ReasonMessages text, and connected is cleared. A status of 408 also triggers
	 * onMessageReceived. callId is left set, so endCall can still release or reject the session
	 * afterwards.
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

	@Override
	protected void onVideoSizeChanged(String sessionId, int with, int height) {
		// The base handles the size first; the listener then receives it for any session, without
		// a callId check.
		super.onVideoSizeChanged(sessionId, with, height);
		if (listener != null) {
			listener.onCountsReceived(with, height);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// The base processes each message before this override.
		super.handleMessage(msg);
		if(this.incoming) {
			// Message 11 re-posts itself every 4000 ms while the device is available and the call
			// connected, and stops once either is false. SYS_CALL_COMING ends the call.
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
			// Same message 11 repetition and SYS_CALL_COMING ending as the incoming branch.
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

		// For "320x240", the split yields 320 and 240, forwarded as width and height to
		// onVideoSizeChanged. Malformed parts such as "axb" make parseInt throw, which is printed
		// and ignored.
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
	 * The id is copied and callId cleared first, so a repeat call finds nothing and later release
	 * events fall into the null-callId case in onCallReleased. Outgoing: true only after a device
	 * release. Incoming: a connected call is released, otherwise it is rejected with 6. The
	 * incoming path returns true unless the device throws.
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
		// Queries the device each time rather than returning the cached array; null when the
		// device is unavailable.
		return isConnectedOrAvailable() ? getDevice().getCameraInfo() : null;
	}

	private void initCameras() {
		if (this.incoming) {
			this.connected = false;
		}

		// Without an available device the cache stays null, cameraCount stays 0, and the loop
		// below is skipped.
		if (this.isConnectedOrAvailable()) {
			this.cameraInfos = getDevice().getCameraInfo();
		}
		if (this.cameraInfos != null) {
			this.cameraCount = cameraInfos.length;
		}
		for (int i = 0; i < this.cameraCount; i++) {
			// Each entry whose index field is 1 sets facing to its array position and applies its
			// capabilities; the last match wins.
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
	 * 通话记录查询
	 * @param callId  통화기록 ID
	 * @param resultListener 回调函数处理请求的结果
	 */
	public static void queryCall(long callId,ResultListener resultListener)
	{
		// Static: the record id goes in an IdBean to finishVoice, and the reply goes directly to
		// resultListener.
		IdBean idBean = new IdBean();
		idBean.id = callId;
		ConsultApi api = new ConsultApi();
		api.finishVoice(idBean, resultListener);
	}

}
