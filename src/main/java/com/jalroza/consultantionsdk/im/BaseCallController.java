/*
 * Shared base for call screens, combining broadcast handling, screen wake and keyguard control,
 * dialogs, keyboard hiding, vibration, fade animations and call message dispatch. init() must run
 * first: it registers a local receiver and creates the wake lock that wakeScreen() and
 * releaseWakeLock() later use. The receiver sends kick-off, invalid-proxy and exit broadcasts to
 * AudioConfig.exit(), media mount changes to checkStorage(), and other actions to the
 * onIntentReceived hook. startCall() makes this controller the MessageQueue listener, so queued
 * Message2 objects come back through onMessage to onCallEvent. unregisterReceiver() removes both
 * the receiver and that queue listener.
 */
package com.jalroza.consultantionsdk.im;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.jalroza.consultantionsdk.R;
import com.jalroza.consultantionsdk.util.AudioConfig;
import com.jalroza.consultantionsdk.util.queue.Message2;
import com.jalroza.consultantionsdk.util.queue.MessageQueue;

/**
 * 通话相关界面的公共控制逻辑基类.
 */
public abstract class BaseCallController implements MessageQueue.MessageListener {
    /**
     * CallBroadcastReceiver ends the session through AudioConfig.exit() when it receives this
     * action.
     */
    public static final String ACTION_EXIT_DEMO = "exit_demo";

    public static final int STATE_CALLING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_ENDED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_BUSY = 5;
    public static final int STATE_REJECTED = 6;

    /**
     * These ids are passed as the what argument of showDialog, which hands them to the button
     * listeners so that a result can be matched to its dialog.
     */
    public static final int WIFI_WARNING_DIALOG = 7; // wifi环境提醒对话框
    public static final int NETWORK_ERROR_DIALOG = 8; // 网络连接异常对话框

    public static final int REQUEST_CODE_CALL = 0x101a;
    public static final int REQUEST_CODE_VIDEO = 0x101b;

    public static final int MAX_RETRY = 4;
    public static final int RETRY_INTERVAL = 5;

    private EditText editText;

    private KeyguardManager.KeyguardLock keyguardLock = null;
    private WindowManager windowManager;
    private PowerManager powerManager;

    private PowerManager.WakeLock wakeLock;
    private Vibrator vibrator;

    private Animation fadeInAnimation;

    private Animation fadeOutAnimation;

    /**
     * Every system service lookup, toast, dialog and broadcast registration goes through this
     * context, and none of them checks it for null.
     */
    Context context;
    CallBroadcastReceiver receiver = null;
    /**
     * checkStorage() sets these flags from the external storage state; until it runs, both stay
     * false.
     */
    boolean storageReadable = false;
    boolean storageWritable = false;
    int defaultDelay = 200;
    CharSequence pendingTitle;
    public final TextWatcher textWatcher = new WordLimitWatcher(this);

    private ProgressDialog progressDialog = null;

    public BaseCallController(Context context) {
        this.context = context;
    }

    /** 初始化 */
    protected void init() {
        // An empty array still registers the five base actions, whereas a null array would skip
        // registration entirely.
        registerReceiver(new String[] {});

        if (!AttachmentCache.getInstance().isInitialized()) {
            AttachmentCache.getInstance().setInitialized(true);
        }

        // wakeScreen() calls acquire on the lock without a null check, so it only works after this
        // step has run.
        initWakeLock();
    }

    /** 账号被踢下线时调用 */
    protected void onReset() {

    }

    /**
     * Maps the external storage state to the two flags: mounted gives readable and writable,
     * read-only mounted gives readable only, and any other state gives neither. The result is then
     * passed on so that the user can be warned.
     */
    void checkStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            this.storageWritable = true;
            this.storageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            this.storageWritable = false;
            this.storageReadable = true;
        } else {
            this.storageWritable = false;
            this.storageReadable = false;
        }

        notifyStorageState(this.storageReadable, this.storageWritable);
    }

    void notifyStorageState(boolean reable, boolean writable) {
        // The toast appears whenever either flag is false, so read-only media triggers the same
        // warning as ejected media.
        if (!reable || !writable) {
            Toast.makeText(context, R.string.media_ejected, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Registers the receiver for the exit action, the CCP connect, disconnect,
     * kicked-off and invalid-proxy actions, plus the given additional actions.
     * 
     * @param actions
     */
    public void registerReceiver(String[] actions) {
        // When actions is null, nothing is registered and the receiver field stays as it was.
        if (actions != null) {
            // 注册广播监听
            IntentFilter intentFilter = new IntentFilter(ACTION_EXIT_DEMO);
            intentFilter.addAction("com.jalroza.consultantionsdk.INTENT_CONNECT_CCP");
            intentFilter.addAction("com.jalroza.consultantionsdk.INTENT_DISCONNECT_CCP");
            intentFilter.addAction("com.jalroza.consultantionsdk.INTENT_KICKEDOFF");
            intentFilter.addAction("com.jalroza.consultantionsdk.INTENT_INVALIDPROXY");
            for (String action : actions) {
                intentFilter.addAction(action);
            }

            // The same receiver instance is reused for every registration, so the single call in
            // unregisterReceiver() detaches all of its filters at once.
            if (receiver == null)
                receiver = new CallBroadcastReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Every part except the message is optional: an empty title leaves the title out, and an empty
     * positive or negative text leaves that button out. For example, showNetworkError passes null
     * as the negative text and gets a dialog with one button.
     */
    public void showDialog(int what, String title, String msg,
            String positiveText, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new ConfirmClickListener(
                    this, positiveText, what));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new ItemClickListener(this,
                    what));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected void onDialogResult(int requestCode) {
    }

    protected void onDialogCancel(int requestCode) {
    }

    protected void onIntentReceived(Intent intent) {
    }

    protected void onHandlerMessage(Message msg) {
    }

    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        // 移除消息监听
        MessageQueue.getInstance().setListener(null);
    }

    /**
     * 检测输入法
     */
    public void checkInputMethod() {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {

        }
    }

    public void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // A view that is not attached to a window has no token, and in that case no hide
                // is attempted.
                IBinder iBinder = v.getWindowToken();
                if (iBinder != null) {
                    imm.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        }
    }

    public void postDelayedTask() {
        // Posts HideKeyboardTask on this controller's handler, with a 200 ms delay.
        getHandler().postDelayed(new HideKeyboardTask(this), 200L);
    }

    protected void checkNetworkState() {
        if (!isConnected()) {
        }
    }

    public void showWifiWarning() {
        showDialog(WIFI_WARNING_DIALOG,
                context.getString(R.string.voip_not_wifi_warnning_title),
                context.getString(R.string.voip_not_wifi_warnning_message),
                context.getString(R.string.dialog_btn),
                context.getString(R.string.dialog_cancle_btn));
    }

    public void showNetworkError() {
        showDialog(NETWORK_ERROR_DIALOG,
                context.getString(R.string.voip_not_wifi_warnning_title),
                context.getString(R.string.load_failed_network),
                context.getString(R.string.dialog_btn), null);
    }

    protected void onConnectionState(int status, String msg,
            boolean isAuthenticationFailed) {
    }

    protected final void callPhone(String phoneNumber) {
        try {
            // Starts a direct dial through the standard call action. FLAG_ACTIVITY_NEW_TASK lets
            // the call start even when the context is not an Activity. Any failure to launch, such
            // as a missing permission or no handler, is caught and shown to the user as a toast.
            Intent intent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AttachmentCache.getInstance().showToast(R.string.toast_call_phone_error);
        }
    }

    /** 初始化WakeLock */
    private void initWakeLock() {
        // The two service lookups are done together, guarded only by windowManager, so both are
        // fetched once and then reused on later calls.
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
        }
        // A new wake lock is created on each call. Because it combines FULL_WAKE_LOCK with
        // ACQUIRE_CAUSES_WAKEUP, acquiring it turns the screen on rather than only keeping it on.
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
    }

    public void wakeScreen() {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled only while the device is locked. The lock object is kept so
        // that releaseWakeLock() can re-enable the keyguard.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLock = keyguardManager.newKeyguardLock("");
            keyguardLock.disableKeyguard();
        }

        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }

        if (wakeLock != null) {
            // Releasing a wake lock that is not held throws, and that exception is caught here so
            // that repeated release calls do not crash.
            try {
                wakeLock.release();
            } catch (Exception e) {
                System.out.println("mWakeLock may already release");
            }
        }
    }

    /** 震动提醒 */
    public synchronized void vibrate(long milliseconds) {
        if (vibrator == null) {
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(milliseconds);
    }

    /** 淡出并移除特定的视图 */
    public void fadeOutAndRemove(View view) {
        // fadeOutAnimation is only created by loadAnimations(), so that method must run first. A
        // view that has no parent is ignored.
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            fadeOutAnimation.setAnimationListener(new FadeOutListener(view));
            view.startAnimation(fadeOutAnimation);

            group.removeView(view);
        }
    }

    /**
     * Loads the platform fade-in and fade-out animations once each. Later calls reuse the existing
     * instances.
     */
    public void loadAnimations() {
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(context,
                    android.R.anim.fade_in);
        }

        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(context,
                    android.R.anim.fade_out);
        }
    }

    /**
     * The handler is created when the controller is constructed, and getHandler() returns this
     * same instance every time.
     */
    private Handler handler = new MessageDispatchHandler(this);

    /** The handler return. */
    @SuppressLint("HandlerLeak")
    public Handler getHandler() {
        return handler;
    }

    /** 接收消息分发 */
    @Override
    public void onMessage(Message2 msg) {
        onCallEvent(msg);
    }

    /** 处理接收到的消息,由子类实现 */
    protected void onCallEvent(Message2 msg) {
    }

    public void startCall(Message2 message) {
        // The listener is set before enqueuing, so this controller is already registered when the
        // message is dispatched.
        MessageQueue.getInstance().setListener(this);
        MessageQueue.getInstance().enqueue(message);
    }

    /** The call phone object. */
    public Device getDevice() {
        return ChatManager2.getInstance().getDevice();
    }

    /** 是否已登录 */
    public boolean isConnected() {
        // Being logged in is judged only by whether ChatManager2 currently holds a non-null
        // Device.
        return getDevice() != null;
    }

    /**
     * Show call error.
     * 
     * @param reason
     *            the reason
     */
    public void showCallError(CloopenReason reason) {
        // Only reasons marked as errors are shown, formatted as the message followed by the code
        // in brackets. For example, message "busy" with code 3 becomes "busy[3]".
        if (reason != null && reason.isError()) {
            String msg = reason.getMessage() + "[" + reason.getReasonCode()
                    + "]";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the animated view by setting it to GONE once the fade-out animation ends.
     */
    private static class FadeOutListener implements Animation.AnimationListener {
        private View view;

        private FadeOutListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** 广播接收器 */
    class CallBroadcastReceiver extends BroadcastReceiver {
        public CallBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Kick-off and invalid-proxy broadcasts run the onReset hook first and then
            // AudioConfig.exit(). The method then returns, so no further handling happens.
            if ("com.jalroza.consultantionsdk.INTENT_KICKEDOFF"
                    .equals(intent.getAction())
                    || "com.jalroza.consultantionsdk.INTENT_INVALIDPROXY"
                            .equals(intent.getAction())) {
                Log.e("", "您的账号在其他地方已经登录");
                onReset();
                AudioConfig.exit();
                return;
            }

            if (intent != null && ACTION_EXIT_DEMO.equals(intent.getAction())) {
                AudioConfig.exit();
                return;
            } else if (intent != null
                    && !TextUtils.isEmpty(intent.getAction())) {
                // Media removed and media mounted are not in the base filter, so they only reach
                // this branch when a caller passes them to registerReceiver. All other actions,
                // including CCP connect and disconnect, go to onIntentReceived.
                if (Intent.ACTION_MEDIA_REMOVED
                        .equalsIgnoreCase(intent.getAction())
                        || Intent.ACTION_MEDIA_MOUNTED
                                .equalsIgnoreCase(intent.getAction())) {
                    checkStorage();
                } else {
                    onIntentReceived(intent);
                }
            }
        }
    }
}
