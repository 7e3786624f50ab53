/*
 * Drives a doctor's video consultation with a patient for one appointment. onCreate binds the
 * views and reads the appointment from the intent, either directly or by fetching it by id.
 * bindAppointmentInfo fills the header and chooses the start or case-file state from the order
 * detail held in appointmentDetail. The call-out button creates a VoipCall in initVideo and dials
 * it. Hang-up, end-call and failure paths disable buttons and post follow-up runnables on the
 * session's handler after HANGUP_DELAY_MS. The two video views move between the large and small
 * layouts and are sized by fillView and fitViewInside.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroza.consultantionsdk.im.TwoWayCallService;
import com.jalroza.consultantionsdk.call.VoipCall;
import com.jalroza.consultantionsdk.callback.ConsultEventCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.http.ServicePackService;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;
import com.ralsadex.mhs.phone.http.bean.appointment.ConsultCall;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.TimeZone;

public class ChatVideoInChating extends BaseModulesActivity implements View.OnClickListener {

	public static final String ORDER_APPOINTMENT_EXTRA = "order_appointment";

	private static final int TIMEOUT_MS = 3000;
	private static final int HANGUP_DELAY_MS = 1000;
	/**
	 * Request code for a started activity; a RESULT_OK reply under this code closes this screen as
	 * well, in onActivityResult.
	 */
	private static final int REQUEST_FINISH = 1000;

	/**
	 * Stays -1 when the appointment arrives as a serialized extra; it is set from the "id" extra
	 * only when it must be fetched.
	 */
	private long appointmentId = -1;
	ConsultAppointment appointment = null;
	/**
	 * Order detail whose status and first ConsultCall decide which state is shown; while it is
	 * null, every status helper below returns false.
	 */
	ServicePack appointmentDetail = null;
	/**
	 * Created on the first call-out by initVideo and cleared by releaseVideo; methods that post to
	 * its handler expect it to be non-null.
	 */
	VoipCall videoSession = null;
	WeakReferenceHandler presenter = null;
	boolean pendingRefresh = false;
	View callOutLayout;
	private ImageView headPortrait;
	private TextView patientNameView;
	TextView statusView;
	private TextView timeView;
	private TextView questionView;
	View switchToPhoneButton;
	View callFinishView;
	private View startCallLayout;
	View calloutButton;
	TextView calloutText;
	View endCallButton;
	View operLayout;
	private View endCallLayout;
	private View caseFileLayout;
	private View caseFileButton;
	View chatingLayout;
	private RelativeLayout largeVideoLayout;
	private RelativeLayout smallVideoLayout;
	private TextView nameView;
	Chronometer callTimer;
	View hangupButton;
	private CheckBox muteCheckBox;
	private ImageView cameraButton;
	private SurfaceView patientVideoView;
	private SurfaceView doctorVideoView;
	private Point largeSize;
	private Point smallMaxSize;
	/**
	 * Starts as a copy of the local preview size and is overwritten by updateRemoteVideoSize once
	 * the remote size is known.
	 */
	private Point remoteVideoSize;
	ImConsultation consultDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window format is set before setContentView so the SurfaceViews render over a
		// translucent window.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.act_chat_doc_video_in_chating);
		initViews();
		loadIntentData();
		// Created after the views and intent data are loaded, so the handler can rely on both
		// being set.
		presenter = new CallTimeoutHandler(this, this);
	}

	private void initViews(){
		callOutLayout = findViewById(R.id.vCallOutLayout);
		headPortrait = (ImageView) findViewById(R.id.vHeadportrait);
		patientNameView = (TextView) findViewById(R.id.vPaitName);
		statusView = (TextView) findViewById(R.id.vCallingStatus);
		timeView = (TextView) findViewById(R.id.vTime);
		questionView = (TextView) findViewById(R.id.vQuestion);
		switchToPhoneButton = findViewById(R.id.vChgToPhone);
		switchToPhoneButton.setOnClickListener(this);

		startCallLayout = findViewById(R.id.vStartCallLayout);
		calloutButton = findViewById(R.id.vCallout);
		calloutButton.setOnClickListener(this);
		calloutButton.setEnabled(true);
		calloutText = (TextView) findViewById(R.id.vCalloutTv);

		callFinishView = findViewById(R.id.vCallFinish);
		callFinishView.setOnClickListener(this);


		endCallLayout = findViewById(R.id.vEndCallLayout);
		endCallButton = findViewById(R.id.vEndCall);
		endCallButton.setOnClickListener(this);

		caseFileLayout = findViewById(R.id.vCaseFileLayout);
		caseFileButton = findViewById(R.id.vCaseFile);
		caseFileButton.setOnClickListener(this);

		chatingLayout = findViewById(R.id.vChatingLayout);
		largeVideoLayout = (RelativeLayout) findViewById(R.id.vLargVideoLayout);
		largeVideoLayout.setOnClickListener(this);
		smallVideoLayout = (RelativeLayout) findViewById(R.id.vSmallVideolayout);
		smallVideoLayout.setOnClickListener(this);

		operLayout = findViewById(R.id.vOperLayout);
		nameView = (TextView)findViewById(R.id.vName);
		callTimer = (Chronometer) findViewById(R.id.vChatTime);
		hangupButton = findViewById(R.id.vHangup);
		hangupButton.setOnClickListener(this);
		patientVideoView = (SurfaceView)findViewById(R.id.vPatiVideo);
		muteCheckBox = (CheckBox) findViewById(R.id.vMuteCtl);
		muteCheckBox.setOnClickListener(this);
		cameraButton = (ImageView) findViewById(R.id.vCameraCtl);
		cameraButton.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(new ExitClickListener(this));

	}

	/**
	 * Prefers a serialized ConsultAppointment extra. Without one it falls back to the "id" extra,
	 * defaulting to -1: a negative id shows a toast and closes the screen, otherwise the
	 * appointment is fetched. A null intent leaves everything unset.
	 */
	private void loadIntentData(){
		Intent intent = getIntent();
		if (intent != null) {
			appointment = (ConsultAppointment) intent.getSerializableExtra(ORDER_APPOINTMENT_EXTRA);
			if (appointment == null) {
				appointmentId = intent.getLongExtra("id", -1);
				if (appointmentId < 0) {
					Toast.makeText(this, "无此咨询", Toast.LENGTH_LONG).show();
					finish();
				} else {
					fetchAppointmentById();
				}
			} else {
				// At this point appointmentDetail is still null, so the view first shows the start
				// state with call-out disabled until the order detail loads.
				bindAppointmentInfo();
				loadOrderDetail(appointment.orderId);
			}
		}
	}

	/**
	 * Order ids below 1 are ignored, so appointments without an order never request detail.
	 */
	void loadOrderDetail(long orderId) {
		if (orderId >= 1) {
			ConsultService service = new ConsultService();
			IdBean data = new IdBean();
			data.id = orderId;
			service.getOrderInfo(data, new ConsultDetailLoadCallback(this));
		}
	}

	private void fetchAppointmentById() {
		showLoading();
		ServicePackService service = new ServicePackService();
		IdBean data = new IdBean();
		data.id = appointmentId;
		service.getAppointmentInfo(data, new OrderLoadCallback(this));
	}

	protected void bindAppointmentInfo() {
		if (!TextUtils.isEmpty(appointment.headPortrait)) {
			ImageLoader loader = new ImageLoader();
			loader.loadImage(headPortrait, appointment.headPortrait);
		}
		if (!TextUtils.isEmpty(appointment.nickName)) {
			patientNameView.setText(appointment.nickName);
			nameView.setText(appointment.nickName);
		}

		timeView.setText("预约 " + appointment.start + " - " + appointment.end);
		String[] genderStrings = getResources().getStringArray(R.array.genders);
		// A sex index past the end of the genders array is reset to 0 on the appointment itself so
		// the lookup below stays in bounds.
		if (appointment.sex >= genderStrings.length) {
			appointment.sex = 0;
		}
		StringBuilder questionBuilder = new StringBuilder();
		// Builds text such as "(gender, 30<age unit>)" followed directly by the question, with no
		// separator between the bracket and the question.
		questionBuilder.append("(").append(genderStrings[appointment.sex]).append(", ").append(appointment.age).append(getText(R.string.age_unit_annum)).append(")").append(appointment.question);
		questionView.setText(questionBuilder.toString());

		// A finished call shows the case-file state. Otherwise the start state is shown, call-out
		// is enabled only inside the call window, and a finish notice appears once some call time
		// has been used.
		if (isCallOver(appointmentDetail)) {
			showCaseFileState(-1);
		} else {
			showStartState(-1);
			if (canCallNow(appointmentDetail)) {
				calloutButton.setEnabled(true);
				switchToPhoneButton.setVisibility(View.VISIBLE);
			} else {
				switchToPhoneButton.setVisibility(View.GONE);
				calloutButton.setEnabled(false);
			}
			if (hasCompletedCall(appointmentDetail)) {
				callFinishView.setVisibility(View.VISIBLE);
				statusView.setText(R.string.clinic_voip_order_call_fin);
				statusView.setVisibility(View.VISIBLE);
			} else {
				callFinishView.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
			}
		}

		// Empty hook that runs after every bind, so subclasses can add to the bound view.
		onInfoBound();
	}

	/**
	 * Reads status from the appointmentDetail field, not from the parameter, although the only
	 * caller passes that same field. Statuses 3, 4 and 5 mean over. For status 2 the call is over
	 * when at most 1 remains of duration*60 minus callTime: duration 15 and callTime 899 give
	 * 900-899=1, so it is over.
	 */
	private boolean isCallOver(ServicePack orderDetail) {
		if (orderDetail == null) {
			return false;
		}
		if (appointmentDetail.status == 5 || appointmentDetail.status == 4 || appointmentDetail.status == 3) {
			return true;
		}
		if (appointmentDetail.status != 2) {
			return false;
		}
		if (orderDetail.consultAppointments == null || orderDetail.consultAppointments.size() < 1) {
			return false;
		}
		ConsultCall callDetail = orderDetail.consultAppointments.get(0);
		if (callDetail.duration * 60 - callDetail.callTime <= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Allowed only for status 1 or 2, inside the appointment window, and with at least 2 units
	 * remaining. Example: duration 15 and callTime 898 leave 2, so calling is allowed; callTime
	 * 899 leaves 1, which blocks calling and, under status 2, makes isCallOver true.
	 */
	private boolean canCallNow(ServicePack orderDetail) {
		if (orderDetail == null) {
			return false;
		}
		if (appointmentDetail.status != 2 && appointmentDetail.status != 1) {
			return false;
		}
		if (orderDetail.consultAppointments == null || orderDetail.consultAppointments.size() < 1) {
			return false;
		}
		ConsultCall callDetail = orderDetail.consultAppointments.get(0);
		if (!isWithinAppointment(callDetail, orderDetail.currentTime)) {
			return false;
		}
		if (callDetail.duration * 60 - callDetail.callTime < 2) {
			return false;
		}
		return true;
	}

	/**
	 * Appends ":00" to the start and end values after the date and a space, and parses both in
	 * GMT+08:00. The window is half-open: now equal to start passes, now equal to end fails. The
	 * caller passes the order's currentTime, not the device clock.
	 */
	private boolean isWithinAppointment(ConsultCall callDetail, long now) {
		StringBuilder timeBuilder = new StringBuilder(callDetail.date);
		timeBuilder.append(" ").append(callDetail.start).append(":00");
		long start = DateUtils.parseInZone(timeBuilder.toString(), TimeZone.getTimeZone("GMT+08:00"));
		if (now < start) {
			return false;
		}
		timeBuilder = new StringBuilder(callDetail.date);
		timeBuilder.append(" ").append(callDetail.end).append(":00");
		long end = DateUtils.parseInZone(timeBuilder.toString(), TimeZone.getTimeZone("GMT+08:00"));
		if (now < end) {
			return true;
		}
		return false;
	}

	/**
	 * True once the server time has reached the slot start and at least 1 unit of callTime has
	 * been recorded; the end of the slot is not checked.
	 */
	private boolean hasCompletedCall(ServicePack orderDetail) {
		if (orderDetail == null) {
			return false;
		}
		if (orderDetail.consultAppointments == null || orderDetail.consultAppointments.size() < 1) {
			return false;
		}
		ConsultCall callDetail = orderDetail.consultAppointments.get(0);
		StringBuilder timeBuilder = new StringBuilder(callDetail.date);
		timeBuilder.append(" ").append(callDetail.start).append(":00");
		long start = DateUtils.parseInZone(timeBuilder.toString(), TimeZone.getTimeZone("GMT+08:00"));
		if (orderDetail.currentTime < start) {
			return false;
		}
		if (callDetail.callTime >= 1) {
			return true;
		}
		return false;
	}

	protected void onInfoBound() {

	}

	/**
	 * largeSize is the full display size used by fillView, and smallMaxSize bounds the
	 * picture-in-picture view. The session is created only once; later calls keep the existing
	 * session and only refresh these sizes.
	 */
	private void initVideo() {
		largeSize = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(largeSize);

		smallMaxSize = new Point();
		smallMaxSize.x = (int) getResources().getDimension(R.dimen.chat_video_small_max_size_x);
		smallMaxSize.y = (int) getResources().getDimension(R.dimen.chat_video_small_max_size_y);

		if (videoSession == null) {
			videoSession = new VoipCall(this, appointment.consultId, appointment.voIp, false, null);
			videoSession.setCallListener(new CallStateListener(this));
			videoSession.setVideoView(patientVideoView);
			smallVideoLayout.removeAllViews();
			// The local camera view goes in the small layout, on top, so it draws over the large
			// remote SurfaceView.
			doctorVideoView = videoSession.createLocalRenderer();
			if (doctorVideoView != null) {
				smallVideoLayout.addView(doctorVideoView);
				Point previewSize = videoSession.getPreviewSize();
				fitViewInside(smallMaxSize, previewSize.x, previewSize.y, doctorVideoView);
				doctorVideoView.setZOrderOnTop(true);
			}
			remoteVideoSize = new Point(videoSession.getPreviewSize());
		}
	}

	/**
	 * Hangs up, clears the listener and releases the session, then nulls the field so later null
	 * checks see no session and the next call-out builds a new one.
	 */
	final void releaseVideo() {
		if (videoSession != null) {
			videoSession.hangUp();
			videoSession.setCallListener((ConsultEventCallback) null);
			videoSession.release();
			videoSession = null;
		}
	}

	private void startCall() {
		showCallingState(R.string.clinic_calling_status);
		switchToPhoneButton.setVisibility(View.GONE);
		initVideo();
		// When dial returns false, the end button is disabled and a failure runnable runs after
		// HANGUP_DELAY_MS.
		if (!videoSession.dial(new VideoCallResultListener(this))) {
			disableEndCallTemporarily();
		}
	}

	protected void disableEndCallTemporarily() {
		endCallButton.setEnabled(false);
		// Posts on the session's own handler, so videoSession must already exist; startCall
		// guarantees this by calling initVideo first.
		videoSession.getHandler().postDelayed(new OrderCallFailedRunnable(this), HANGUP_DELAY_MS);
	}

	/**
	 * Each show*State method sets the same layouts to a fixed visibility pattern. A msgId of zero
	 * or less (callers pass -1) hides the status text instead of setting it.
	 */
	protected void showCallingState(int msgId) {
		callOutLayout.setVisibility(View.VISIBLE);
		chatingLayout.setVisibility(View.GONE);
		startCallLayout.setVisibility(View.GONE);
		endCallLayout.setVisibility(View.VISIBLE);
		caseFileLayout.setVisibility(View.GONE);
		if (msgId > 0) {
			statusView.setText(msgId);
			statusView.setVisibility(View.VISIBLE);
		} else {
			statusView.setVisibility(View.GONE);
		}

		hangupButton.setEnabled(true);
		calloutButton.setEnabled(false);
		endCallButton.setEnabled(true);
		callFinishView.setEnabled(true);
	}

	protected void showStartState(int msgId) {
		// Both video layouts are emptied so no previous call's SurfaceViews stay attached.
		smallVideoLayout.removeAllViews();
		largeVideoLayout.removeAllViews();
		callOutLayout.setVisibility(View.VISIBLE);
		chatingLayout.setVisibility(View.GONE);
		startCallLayout.setVisibility(View.VISIBLE);
		endCallLayout.setVisibility(View.GONE);
		caseFileLayout.setVisibility(View.GONE);
		if (msgId > 0) {
			statusView.setText(msgId);
			statusView.setVisibility(View.VISIBLE);
		} else {
			statusView.setVisibility(View.GONE);
		}
		switchToPhoneButton.setVisibility(View.VISIBLE);
		hangupButton.setEnabled(true);
		calloutButton.setEnabled(true);
		endCallButton.setEnabled(true);
		callFinishView.setEnabled(true);
	}

	protected void showCaseFileState(int msgId) {
		callOutLayout.setVisibility(View.VISIBLE);
		chatingLayout.setVisibility(View.GONE);
		startCallLayout.setVisibility(View.GONE);
		endCallLayout.setVisibility(View.GONE);
		caseFileLayout.setVisibility(View.VISIBLE);
		if (msgId > 0) {
			statusView.setText(msgId);
			statusView.setVisibility(View.VISIBLE);
		} else {
			statusView.setVisibility(View.GONE);
		}
		switchToPhoneButton.setVisibility(View.GONE);
		hangupButton.setEnabled(true);
		calloutButton.setEnabled(true);
		endCallButton.setEnabled(true);
		callFinishView.setEnabled(true);
	}

	/**
	 * Disables every call button first so nothing can be pressed during the delay before
	 * OrderCallErrorRunnable runs.
	 */
	protected void showCallFailed() {
		statusView.setText(R.string.clinic_voip_order_call_failed);
		statusView.setVisibility(View.VISIBLE);
		hangupButton.setEnabled(false);
		calloutButton.setEnabled(false);
		endCallButton.setEnabled(false);
		callFinishView.setEnabled(false);
		videoSession.getHandler().postDelayed(new OrderCallErrorRunnable(this), HANGUP_DELAY_MS);
	}

	protected void showCallEnded() {
		callTimer.stop();
		hangupButton.setEnabled(false);
		calloutButton.setEnabled(false);
		endCallButton.setEnabled(false);
		callFinishView.setEnabled(false);
		videoSession.getHandler().postDelayed(new OrderCallRetryRunnable(this), HANGUP_DELAY_MS);
	}

	@Override
	public void onClick(View v) {
		if (v == calloutButton) {
			// Dials only when no session exists or it is not connected; an empty voIp address
			// shows a toast and aborts before any session is created.
			if (videoSession == null || !videoSession.isConnected()) {
				if (TextUtils.isEmpty(appointment.voIp)) {
					Toast.makeText(this, "呼叫失败", Toast.LENGTH_LONG).show();
					return;
				}
				startCall();
			}
		} else if (v == callFinishView) {
			archiveAppointment();
		} else if (v == endCallButton) {
			endCall();
		} else if (v == caseFileButton) {
			openCaseFile();
		} else if (v == hangupButton) {
			this.hangUp();
		} else if (v == largeVideoLayout) {
			toggleControls();
		} else if (v == smallVideoLayout) {
			this.toggleLargeSmallVideo();
		} else if (v == muteCheckBox) {
			// After setting the mute, the checkbox is reset from isMuted so it shows the session's
			// real state even if the change did not apply.
			if (muteCheckBox.isChecked()) {
				videoSession.setMute(true);
				if (videoSession.isMuted()) {
					muteCheckBox.setChecked(true);
				} else {
					muteCheckBox.setChecked(false);
				}
			} else {
				videoSession.setMute(false);
				muteCheckBox.setChecked(videoSession.isMuted());
			}
		} else if (v == cameraButton) {
			// Switches camera only when the device reports more than one.
			if (videoSession.getCameraCount() > 1) {
				videoSession.nextCamera();
			}
		} else if (v == switchToPhoneButton) {
			this.showAlertText("是否切换至电话通话？", new HangupDialogListener(this));
		}
	}

	private void archiveAppointment() {
		// Archiving needs the loaded order detail and its appointment list; before they load, the
		// tap does nothing.
		if (appointmentDetail == null || appointmentDetail.consultAppointments == null) {
			return;
		}
		showAlertText("是否不再需要和患者继续通话并进行存档？", new AppointmentFinishListener(this));
	}

	private void hangUp() {
		BigProgressDialog dialog = new BigProgressDialog(this);
		dialog.show();
		videoSession.hangUp();
		// The progress dialog is handed to FinishCallRunnable, which runs after HANGUP_DELAY_MS on
		// the session's handler.
		videoSession.getHandler().postDelayed(new FinishCallRunnable(this, dialog), HANGUP_DELAY_MS);
	}

	/**
	 * Switches to a phone call. A connected video call is hung up first; an unconnected session
	 * without a call id is ended instead. The two-way call is then requested only when the
	 * logged-in user has an access token.
	 */
	final void answerCall() {
		if (appointment != null) {
			if (videoSession != null) {
				if (videoSession.isConnected()) {
					hangUp();
				} else if (TextUtils.isEmpty(videoSession.getCallId())) {
					endCall();
				}
			}
			showLoading();
			UserMgr userMgr = UserMgr.getInstance(this);
			String accessToken = userMgr.getLoginInfo().accessToken;

			if(StringUtil.isNotEmpty(accessToken)) {
				TwoWayCallService service = new TwoWayCallService();
				service.startTwoWayCall(accessToken, appointment.answerPhone, appointment.consultId, new SwitchCallCallback(this));
			}
		}
	}

	private void openCaseFile() {
		if (appointment == null) {
			return;
		}
		// Kept in a field and filled from the appointment before the course fetch, so the result
		// callback can find it on this activity.
		consultDetail = new ImConsultation();
		consultDetail.id = appointment.consultId;
		consultDetail.age = appointment.age;
		consultDetail.sex = appointment.sex;
		consultDetail.question = appointment.question;
		showLoading();
		new ClinicService(this).fetchConsultCourse("" + consultDetail.id, new ConsultDetailCallback(this));
	}

	private void endCall() {
		statusView.setText(R.string.clinic_calling_stoping);
		statusView.setVisibility(View.VISIBLE);
		videoSession.hangUp();
		hangupButton.setEnabled(false);
		endCallButton.setEnabled(false);
		// Buttons stay disabled while HangupRunnable waits HANGUP_DELAY_MS after the hang-up.
		videoSession.getHandler().postDelayed(new HangupRunnable(this), HANGUP_DELAY_MS);
	}

	private void toggleLargeSmallVideo() {
		// The first child of the large layout decides the swap: the patient view there means the
		// doctor becomes large, and anything else, including an empty layout, makes the patient
		// large.
		if (largeVideoLayout.getChildAt(0) == patientVideoView) {
			showDoctorLarge();
		} else {
			showPatientLarge();
		}
	}

	private void showDoctorLarge() {
		// Both layouts are emptied first because a view already attached to a parent cannot be
		// added to another.
		largeVideoLayout.removeAllViews();
		smallVideoLayout.removeAllViews();

		if (doctorVideoView != null) {
			doctorVideoView.setZOrderOnTop(false);
			largeVideoLayout.addView(doctorVideoView);
			Point previewSize = videoSession.getPreviewSize();
			fillView(largeSize, previewSize.x, previewSize.y, doctorVideoView);
			// The camera is restarted after the local renderer changes parent.
			videoSession.restartCamera();
		}
		smallVideoLayout.addView(patientVideoView);
		patientVideoView.setZOrderOnTop(true);
		fitViewInside(smallMaxSize, remoteVideoSize.x, remoteVideoSize.y, patientVideoView);
	}

	private void showPatientLarge() {
		largeVideoLayout.removeAllViews();
		smallVideoLayout.removeAllViews();

		patientVideoView.setZOrderOnTop(false);
		largeVideoLayout.addView(patientVideoView);
		fillView(largeSize, remoteVideoSize.x, remoteVideoSize.y, patientVideoView);
		if (doctorVideoView != null) {
			smallVideoLayout.addView(doctorVideoView);
			doctorVideoView.setZOrderOnTop(true);
			Point previewSize = videoSession.getPreviewSize();
			fitViewInside(smallMaxSize, previewSize.x, previewSize.y, doctorVideoView);
			videoSession.restartCamera();
		}
	}

	/**
	 * Puts the patient view in the large layout when that layout is empty or already holds it;
	 * otherwise it refreshes the patient view in the small layout. Exceptions during the re-layout
	 * are printed and ignored.
	 */
	void updateRemoteVideoSize(int videoX, int videoY) {
		remoteVideoSize.x = videoX;
		remoteVideoSize.y = videoY;
		try {
			if (largeVideoLayout.getChildCount() < 1 || largeVideoLayout.getChildAt(0) == patientVideoView) {
				largeVideoLayout.removeAllViews();
				patientVideoView.setZOrderOnTop(false);
				largeVideoLayout.addView(patientVideoView);
				fillView(largeSize, remoteVideoSize.x, remoteVideoSize.y, patientVideoView);
			} else {
				smallVideoLayout.removeAllViews();

				smallVideoLayout.addView(patientVideoView);
				patientVideoView.setZOrderOnTop(true);
				fitViewInside(smallMaxSize, remoteVideoSize.x, remoteVideoSize.y, patientVideoView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fits the video inside the limit while keeping its aspect ratio. Example: limit 200x300 and
	 * video 640x480 give height 200*480/640=150, which fits, so the view is 200x150. A zero videoX
	 * or videoY throws ArithmeticException from integer division.
	 */
	private void fitViewInside(Point limitSize, int videoX, int videoY, SurfaceView view) {
		if (view != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.width = limitSize.x;
			params.height = limitSize.x * videoY / videoX;
			if (params.height > limitSize.y) {
				params.height = limitSize.y;
				params.width = limitSize.y * videoX / videoY;
			}
			params.setMargins(0, 0, 0, 0);
			view.setLayoutParams(params);
		}
	}

	/**
	 * Scales the video to cover the whole limit and centres it, letting the overflow spill past
	 * both sides through negative margins. Example: limit 1080x1920 and video 640x480 give height
	 * 810, below 1920, so height becomes 1920 and width 1920*640/480=2560. Left and right margins
	 * are then (1080-2560)/2=-740.
	 */
	private void fillView(Point limitSize, int videoX, int videoY, SurfaceView view) {
		if (view != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.width = limitSize.x;
			params.height = limitSize.x * videoY / videoX;
			if (params.height < limitSize.y) {
				params.height = limitSize.y;
				params.width = limitSize.y * videoX / videoY;
			}
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
			if (params.width > limitSize.x) {
				leftMargin = (limitSize.x - params.width) / 2;
				rightMargin = leftMargin;
			}
			if (params.height > limitSize.y) {
				topMargin = (limitSize.y - params.height) / 2;
				bottomMargin = topMargin;
			}
			params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

			view.setLayoutParams(params);
		}
	}

	protected void toggleControls() {
		// Fades the control bar out when it is visible and in otherwise; AnimationToggleListener
		// receives the animation events.
		Animation animation = AnimationUtils.loadAnimation(this, operLayout.getVisibility() == View.VISIBLE ? android.R.anim.fade_out : android.R.anim.fade_in);
		animation.setAnimationListener(new AnimationToggleListener(this));
		operLayout.startAnimation(animation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// && binds tighter than ||. Back is consumed when a fragment was popped, or when
				// the session has a non-empty call id, so Back cannot leave an active call. Any
				// exception falls back to the default handling.
				if (this.getFragmentManager().getBackStackEntryCount() >= 1 && this.getFragmentManager().popBackStackImmediate()
						|| videoSession != null && !TextUtils.isEmpty(videoSession.getCallId())) {
					return true;
				}

				return super.onKeyDown(keyCode, event);
			} catch (Exception e) {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The session is released before super.onDestroy so the hang-up and release run while the
		// activity still exists.
		releaseVideo();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoSession != null) {
			videoSession.resumeCamera();
		}
		// A refresh flagged while away reloads the order detail once, and the flag is cleared so
		// later resumes skip it.
		if (pendingRefresh && appointment != null) {
			loadOrderDetail(appointment.orderId);
			pendingRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoSession != null) {
			// When leaving the screen with a session present, the session's talking tip is shown.
			videoSession.showTalkingTip();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FINISH && resultCode == RESULT_OK) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
