/*
 * Runs an incoming video call. It starts on a call-in screen with answer and reject, then moves to
 * an in-call screen with the doctor's video, a small self preview, a timer, and mute and
 * camera-switch controls. onCreate binds the views, then builds a P2PCall from the call ID in the
 * intent extras and attaches the doctor's surface and a local renderer. Call events go to a
 * ChatVideoCallback that holds this activity, and the reported remote video size arrives through
 * refreshCount. Doctor details are fetched by phone pair into consultBrief, which decides how
 * hang-up and call end behave. Tapping the small video swaps which surface fills the screen, and
 * onDestroy releases the call.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.util.VoiceUtil;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.jalroza.consultantionsdk.call.P2PCall;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.stat.StatIds;

public class ChatVideoInChating extends BaseModulesActivity implements View.OnClickListener {

    /**
     * Package-private, like operLayout, chatTimer and consultBrief, so classes in this package can
     * reach it.
     */
    View callInLayout;
    private ImageView headView;
    private TextView docNameView;
    private View answerButton;
    private View rejectButton;

    private View callingLayout;
    private View missedCallLayout;
    private View iKnownButton;

    private View chatingLayout;

    private RelativeLayout largeVideoLayout;
    private RelativeLayout smallVideoLayout;

    View operLayout;
    private TextView nameView;
    Chronometer chatTimer;
    private View hangupButton;

    private ImageView muteButton;
    private ImageView cameraButton;

    /**
     * Created once in initVideo, then released and cleared in onDestroy; the lifecycle hooks skip
     * it while it is null.
     */
    private P2PCall videoCall = null;
    /**
     * Doctor details for this call. No code in this class assigns it, and hang-up, call end and
     * the brief view all branch on whether it is null.
     */
    DoctorInfo consultBrief = null;
    private String caller = null;
    /**
     * Read from the intent extras. A non-empty callId is what lets the doctor-details lookup run.
     */
    private String callId = null;

    private SurfaceView docVideoView;
    private SurfaceView selfVideoView;
    /**
     * Remote video size used for layout. It starts as a copy of the local preview size and is
     * replaced when refreshCount reports a size.
     */
    private Point remoteSize;
    private Point screenSize;
    /**
     * Largest box, taken from dimension resources, that a small video is fitted into.
     */
    private Point smallSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleName = StatIds.PageIds.wellnessFcVd;
        setContentView(R.layout.act_chat_video_in_chating);
        // Views must be bound first, because initVideo adds renderers to them and may hide the
        // camera button.
        initViews();
        initVideo();
    }

    private void initViews() {
        // find call-in layout
        callInLayout = findViewById(R.id.vCallInLayout);
        headView = (ImageView) findViewById(R.id.vHeadportrait);
        docNameView = (TextView) findViewById(R.id.vDocName);
        answerButton = findViewById(R.id.vAnswer);
        answerButton.setOnClickListener(this);
        rejectButton = findViewById(R.id.vReject);
        rejectButton.setOnClickListener(this);
        // find calling layout
        callingLayout = findViewById(R.id.vCallingLayout);
        // find missed call layout
        missedCallLayout = findViewById(R.id.vMissedCallLayout);
        iKnownButton = findViewById(R.id.vIKnown);
        iKnownButton.setOnClickListener(this);
        // find chatting layout
        chatingLayout = findViewById(R.id.vChatingLayout);
        // find video layout
        largeVideoLayout = (RelativeLayout) findViewById(R.id.vLargVideoLayout);
        largeVideoLayout.setOnClickListener(this);
        smallVideoLayout = (RelativeLayout) findViewById(R.id.vSmallVideolayout);
        smallVideoLayout.setOnClickListener(this);
        // find operation layout
        operLayout = findViewById(R.id.vOperLayout);
        nameView = (TextView) findViewById(R.id.vName);
        chatTimer = (Chronometer) findViewById(R.id.vChatTime);
        hangupButton = findViewById(R.id.vHangup);
        hangupButton.setOnClickListener(this);
        // find video view
        docVideoView = (SurfaceView) findViewById(R.id.vDocVideo);
        // find auxiliary control button
        muteButton = (ImageView) findViewById(R.id.vMuteCtl);
        muteButton.setOnClickListener(this);
        cameraButton = (ImageView) findViewById(R.id.vCameraCtl);
        cameraButton.setOnClickListener(this);
    }

    private void initVideo() {
        // variables
        screenSize = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The screen size is the box that the large video must cover.
        display.getSize(screenSize);
        smallSize = new Point();
        smallSize.x = (int) getResources().getDimension(R.dimen.chat_video_small_max_size_x);
        smallSize.y = (int) getResources().getDimension(R.dimen.chat_video_small_max_size_y);
        // video view
        if (videoCall == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // Without extras there is no call to show, so the screen closes.
                finish();
            } else {
                caller = extras.getString("com.ccp.phone.caller");
                callId = extras.getString("com.ccp.phone.callid");
                // No listener is passed, so nothing waits on this fetch, and an empty callId skips
                // it entirely.
                fetchConsultBrief(null);

                // Create video call handler
                videoCall = new P2PCall(this, 0L, "", true, callId);
                videoCall.setCallListener(new ChatVideoCallback(this));

                videoCall.setVideoView(docVideoView);
                selfVideoView = videoCall.createLocalRenderer();
                // The local renderer may be null; then no self preview is added and the small
                // layout gets no child here.
                if (selfVideoView != null) {
                    smallVideoLayout.addView(selfVideoView);
                    Point preview = videoCall.getPreviewSize();
                    fitVideoInside(smallSize, preview.x, preview.y, selfVideoView);
                    selfVideoView.setZOrderOnTop(true);
                }
                // Size of remote render
                remoteSize = new Point(videoCall.getPreviewSize());
                // With fewer than two cameras the switch button is hidden but still takes its
                // space; onClick checks the count again.
                if (videoCall.getCameraCount() < 2) {
                    cameraButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Looks up the doctor by the caller number and the current user's sub-account name; callId
     * only decides whether the lookup runs. When callId is empty, a given listener gets code 201
     * and null.
     */
    private void fetchConsultBrief(final ResultListener listener) {
        if (!TextUtils.isEmpty(callId)) {
            UserInfo CurrentUser = UserSession.getCurrentUser(this);
            ConsultationManager.getInstance(this).fetchByPhonePair(caller, CurrentUser.profile.subAccountName, new ConsultDetailLoadCallback(this, listener));
        } else {
            if (listener != null) {
                listener.onResult(201, null);
            }
        }
    }

    /**
     * Shows the portrait, resized to 150, and the doctor's name on both the call-in and in-call
     * screens. It does nothing while consultBrief is null.
     */
    protected void refreshBriefView() {
        if (consultBrief != null) {
            if (!TextUtils.isEmpty(consultBrief.headPortrait)) {
                ImageLoader loader = new ImageLoader();
                loader.loadImage(headView, ValidationUtils.getResizedUrl(consultBrief.headPortrait, 150));
            }
            docNameView.setText(consultBrief.doctorName);
            nameView.setText(consultBrief.doctorName);
        }
    }

    /**
     * Stops the timer and measures talk time in milliseconds from its base. If doctor details are
     * known, it opens the call-ended screen with whole seconds (95400 ms gives 95) and finishes.
     * Otherwise it first fetches the details through a ChargeFinishCallback that carries the
     * milliseconds.
     */
    protected void endCall() {
        chatTimer.stop();
        long timeTook = SystemClock.elapsedRealtime() - chatTimer.getBase();
        if (consultBrief == null) {
            fetchConsultBrief(new ChargeFinishCallback(this, timeTook));
        } else {
            ChatNavigator.showCallEnded(this, consultBrief, timeTook / 1000);
            this.finish();
        }
    }

    protected void openChatAndFinish() {
        ChatNavigator.openChat(this, consultBrief, caller);
        this.finish();
    }


    /**
     * Stores the reported remote size and refits the doctor's surface wherever it is. If it is the
     * first child of the large layout, it is re-added there and cropped to cover the screen.
     * Otherwise the small layout is cleared and the surface is fitted into the small box. Any
     * exception is only printed.
     */
    private void switchVideoViews(int w, int h) {
        remoteSize.x = w;
        remoteSize.y = h;
        try {
            if (largeVideoLayout.getChildAt(0) == docVideoView) {
                largeVideoLayout.removeAllViews();
                docVideoView.setZOrderOnTop(false);
                largeVideoLayout.addView(docVideoView);
                centerVideoInLayout(screenSize, remoteSize.x, remoteSize.y, docVideoView);
            } else {
                smallVideoLayout.removeAllViews();
                smallVideoLayout.addView(docVideoView);
                docVideoView.setZOrderOnTop(true);
                fitVideoInside(smallSize, remoteSize.x, remoteSize.y, docVideoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits a w by h video inside the box desc and keeps its ratio: it sets the width first and
     * scales the height, and if that is too tall it caps the height and scales the width instead.
     * For example, box 300x400 and video 360x640 give 300x533, which is too tall, so the result is
     * 225x400. w and h must be non-zero because they are divisors.
     */
    private void fitVideoInside(Point desc, int w, int h, SurfaceView svView) {
        if (svView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svView.getLayoutParams();
            params.width = desc.x;
            params.height = (desc.x * h) / w;
            if (params.height > desc.y) {
                params.height = desc.y;
                params.width = (desc.y * w) / h;
            }
            params.setMargins(0, 0, 0, 0);
            svView.setLayoutParams(params);
        }
    }

    /**
     * Scales a w by h video to cover the box desc and keeps its ratio, then centres it with equal
     * negative margins so the overflow is cropped evenly. For example, a 1080x1920 screen and a
     * 640x480 video first give 1080x810, which is too short, so the size becomes 2560x1920 and the
     * left and right margins are -740.
     */
    private void centerVideoInLayout(Point desc, int w, int h, SurfaceView svView) {
        if (svView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svView.getLayoutParams();
            params.width = desc.x;
            params.height = (desc.x * h) / w;
            if (params.height < desc.y) {
                params.height = desc.y;
                params.width = (desc.y * w) / h;
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            int left = 0, right = 0, top = 0, bottom = 0;
            if (params.width > desc.x) {
                right = (desc.x - params.width) / 2;
                left = right;
            }
            if (params.height > desc.y) {
                bottom = (desc.y - params.height) / 2;
                top = bottom;
            }
            params.setMargins(left, top, right, bottom);
            svView.setLayoutParams(params);
        }
    }


    /**
     * Chooses fade in when the operation layer is not visible and fade out when it is. This method
     * sets no visibility itself; the animation listener is given the activity.
     */
    protected void toggleOperLayer() {
        boolean fadeIn = operLayout.getVisibility() != View.VISIBLE;
        int animationId = fadeIn ? android.R.anim.fade_in : android.R.anim.fade_out;
        Animation oper_fade = AnimationUtils.loadAnimation(this, animationId);
        oper_fade.setAnimationListener(new ToggleAnimationListener(this));
        operLayout.startAnimation(oper_fade);
    }


    @Override
    public void onClick(View v) {
        if (v == answerButton) {
            // On any network other than Wi-Fi, a confirm dialog warns that answering uses mobile
            // data, and the two listeners handle the user's choice. On Wi-Fi the call is answered
            // at once.
            if (VoiceUtil.checkNetworkAPNType(this) != DeviceListener.APN.WIFI) {
                showConfirmDialogText("当前不是WIFI网络，会消耗数据流量，是否继续接听", new NoOpDialogClickListener(this), new ConfirmDialogClickListener(this));
            } else {
                answerCall();
            }
        } else if (v == rejectButton) {
            // Rejecting always finishes the screen, because goThrough is false.
            hangUp(false);
        } else if (v == iKnownButton) {
            finish();
        } else if (v == hangupButton) {
            hangUp(true);
        } else if (v == largeVideoLayout) {
            toggleOperLayer();
        } else if (v == smallVideoLayout) {
            swapVideoViews();
        } else if (v == muteButton) {
            // Flips the mute state and sets the icon to match the new state.
            if (videoCall.isMuted()) {
                // Voice - off -> on
                videoCall.setMute(false);
                muteButton.setBackgroundResource(R.drawable.ic_video_handspeak_on);
            } else {
                // Voice on -> off
                videoCall.setMute(true);
                muteButton.setBackgroundResource(R.drawable.ic_video_handspeak_off);
            }
        } else if (v == cameraButton) {
            if (videoCall.getCameraCount() > 1) {
                videoCall.nextCamera();
            }
        }
    }

    /**
     * If acceptCall succeeds, the chatting layout replaces the call-in layout. If it fails, a
     * toast is shown and the missed-call layout replaces the calling layout.
     */
    final void answerCall() {
        if (videoCall.acceptCall()) {
            chatingLayout.setVisibility(View.VISIBLE);
            callInLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, R.string.chat_video_init_tip_answer_failed, Toast.LENGTH_LONG).show();
            callingLayout.setVisibility(View.GONE);
            missedCallLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hangs up, stops the timer and disables the hang-up button. The screen stays open only when
     * goThrough is true and doctor details are known; every other case finishes at once.
     */
    private void hangUp(boolean goThrough) {
        videoCall.hangUp();
        chatTimer.stop();
        hangupButton.setEnabled(false);
        if (goThrough && consultBrief != null) {
            // Do nothing
        } else {
            finish();
        }
    }

    /**
     * If the doctor's surface is the large one, showDoctorLarge moves the self preview to the
     * large layout and the doctor's surface to the small one. Otherwise showSelfLarge puts the
     * doctor large and the self preview small.
     */
    private void swapVideoViews() {
        if (largeVideoLayout.getChildAt(0) == docVideoView) {
            showDoctorLarge();
        } else {
            showSelfLarge();
        }
    }

    /**
     * Both layouts are cleared first so each surface has a single parent, and the small surface is
     * set on top so it draws over the large one.
     */
    private void showSelfLarge() {
        largeVideoLayout.removeAllViews();
        smallVideoLayout.removeAllViews();
        docVideoView.setZOrderOnTop(false);
        largeVideoLayout.addView(docVideoView);
        centerVideoInLayout(screenSize, remoteSize.x, remoteSize.y, docVideoView);
        if (selfVideoView != null) {
            smallVideoLayout.addView(selfVideoView);
            selfVideoView.setZOrderOnTop(true);
            Point preview = videoCall.getPreviewSize();
            fitVideoInside(smallSize, preview.x, preview.y, selfVideoView);
            // The camera is restarted after its renderer has been re-attached to a layout.
            videoCall.restartCamera();
        }
    }

    private void showDoctorLarge() {
        largeVideoLayout.removeAllViews();
        smallVideoLayout.removeAllViews();
        // Without a local renderer the large layout stays empty and only the small doctor surface
        // remains.
        if (selfVideoView != null) {
            selfVideoView.setZOrderOnTop(false);
            largeVideoLayout.addView(selfVideoView);
            Point preview = videoCall.getPreviewSize();
            centerVideoInLayout(screenSize, preview.x, preview.y, selfVideoView);
            videoCall.restartCamera();
        }
        smallVideoLayout.addView(docVideoView);
        docVideoView.setZOrderOnTop(true);
        fitVideoInside(smallSize, remoteSize.x, remoteSize.y, docVideoView);
    }



    @Override
    protected void onDestroy() {
        if (videoCall != null) {
            videoCall.release();
            // Cleared after release so onResume and onPause skip the call from then on.
            videoCall = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it pops a stacked fragment if there is one but never closes this
        // screen. Only an exception lets the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                    getFragmentManager().popBackStackImmediate();
                }
                return true;
            } catch (Exception e) {
                // Do nothing
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoCall != null) {
            videoCall.resumeCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoCall != null) {
            videoCall.showTalkingTip();
        }
    }

    /** The call's report of the remote video size (value by cost), under the name the event callback calls. */
    void refreshCount(int value, int cost) {
        switchVideoViews(value, cost);
    }
}
