/*
 * Keeps a process-wide list of reminder entries keyed by int ids and posts them as system
 * notifications. While a notification is shown, it plays a looping ringtone and vibration, which a
 * handler stops after a delay or when the user taps or clears the notification. Callers get a
 * NotificationHandle from add and use it to post, dismiss, remove or query the entry. Each posted
 * notification carries delete and content PendingIntents whose actions end in the id and carry a
 * per-instance token; NotificationReceiver is registered while entries exist, checks package and
 * token, stops the alert, resets the entry and calls the spec's onDismiss or onTap.
 */
package com.ralsadex.mhs.phone.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.IntentActions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 执行通知的系统服务.
 * <p>
 * {@link NotificationManager}只负责显示通知，这个类在通知显示时按需要播放声音和振动，
 * 当用户点击或清除通知时停止声音和振动。
 * </p>
 * {@link #add(NotificationSpec)} 创建一个通知并返回可以操作该通知的
 * {@link NotificationHandle}
 */
@SuppressWarnings("deprecation")
public class NotificationMgr {
    private static final String TAG = "NotificationMgr";

    /**
     * Extra keys shared by the PendingIntents built here, the local dismiss broadcast and
     * NotificationReceiver; a broadcast without the matching package and token extras is ignored.
     */
    private static String EXTRA_ID = "notificationid";
    private static String EXTRA_DATA = "notificationdata";
    private static String EXTRA_PACKAGE = "notification_packagename";
    private static String EXTRA_TOKEN = "notification_token";

    /**
     * Message codes handled by NotificationHandler: playAlert posts them delayed to end the
     * looping sound and vibration, and stopSound and stopVibrate post them at once.
     */
    final static int MSG_STOP_SOUND = 100;
    final static int MSG_STOP_VIBRATE = 101;

    /** The instance. */
    private static NotificationMgr instance = null;

    /** The context. */
    Context context = null;

    /** The player. */
    MediaPlayer player = new MediaPlayer();

    /**
     * A NotificationHandler built in the constructor, so stop messages run on the looper of the
     * thread that first called getInstance.
     */
    private Handler handler = null;

    /** Per-process token that identifies intents created by this instance. */
    private final String token = UUID.randomUUID().toString();

    /** The next id. */
    private int nextId = 200;

    /** The reminders. */
    @SuppressWarnings("rawtypes")
    private List<ReminderEntry> reminders = new ArrayList<ReminderEntry>();

    /** The receiver. */
    private NotificationReceiver receiver = null;

    /**
     * 通知处理器.
     * <p>
     * 您可以使用{@link NotificationHandle#remindWithData(Context, ArrayList)} 来发送通知 您也可以使用{@link NotificationHandle#dismiss(Context)}来
     * dismiss一个存在的通知
     * </p>
     */
    public static class NotificationHandle {
        /**
         * Id assigned by add; each method looks the entry up again through the singleton instead
         * of holding the entry itself.
         */
        protected int id = -1;

        protected NotificationHandle(int id) {
            this.id = id;
        }

        /**
         * 准备处理这个通知并且在需要的时候播放通知的声音，有关请查看本类的说明.
         * 
         * @param context
         *            the context
         * @param extras
         *            the extras
         */
        public void remindWithData(Context context, ArrayList<? extends Parcelable> extras) {
            // Posts or re-posts the system notification with these extras and, on a first firing
            // or for a repeating spec, starts sound and vibration.
            NotificationMgr.getInstance(context).playAlert(id, extras);
        }

        /**
         * Dismiss.
         * 
         * @param context
         *            the context
         */
        public void dismiss(Context context) {
            // Only reaches the receiver while at least one entry is registered; the broadcast
            // carries no extras list, so the spec's onDismiss gets null.
            NotificationMgr.getInstance(context).sendDismissBroadcast(id);
        }

        /**
         * Cancel.
         * 
         * @param context
         *            the context
         */
        public void cancel(Context context) {
            // Drops the entry from the list without cancelling a system notification that is
            // already posted.
            NotificationMgr.getInstance(context).removeById(id);
        }

        /**
         * Checks if is fired.
         * 
         * @param context
         *            the context
         * @return true, if is fired
         */
        public boolean isFired(Context context) {
            ReminderEntry r = NotificationMgr.getInstance(context).findById(id);
            // An id that is no longer registered reads as not fired.
            return r != null ? r.isFired() : false;
        }
    }

    /**
     * Gets the single instance of NotificationMgr.
     * 
     * @param ctx
     *            the ctx
     * @return 单例实例
     */
    public synchronized static NotificationMgr getInstance(Context ctx) {
        // The first context passed in is kept for the life of the process; contexts passed on
        // later calls are ignored.
        if (instance == null) {
            instance = new NotificationMgr(ctx);
        }

        return instance;
    }

    /**
     * 移除所有的通知记录.
     */
    public void clearAll() {
        // Unregisters before clearing, so broadcasts for old ids stop arriving; posted
        // notifications and a playing alert are left as they are.
        unregisterReceiver();

        synchronized (reminders) {
            reminders.clear();
        }
    }

    /**
     * 添加一个新的通知.
     * 
     * @param spec
     *            the spec
     * @return the notification handle
     */
    @SuppressWarnings("unchecked")
    public synchronized NotificationHandle add(NotificationSpec spec) {
        NotificationHandle handle = null;

        // Thread safe prepare next id
        //
        int i = 0;
        // Picks the lowest free id from nextId upward, relying on the list staying sorted by id.
        // With ids [200, 201], the loop reaches i = 2 and inserts 202 at the end. After 200 is
        // removed, [201] stops the loop at once and 200 is inserted at index 0, keeping the order.
        int id = nextId;
        synchronized (reminders) {
            while (i < reminders.size() && id == reminders.get(i).getId()) {
                id++;
                i++;
            }

            reminders.add(i, new ReminderEntry(id, spec));

            handle = new NotificationHandle(id);
        }

        // Re-registers so that the new filter includes the dismiss and tap actions suffixed with
        // this id.
        registerReceiver();

        return handle;
    }

    /**
     * Removes the first entry with this id, if any, and returns true in every case; when the list
     * becomes empty, the receiver is unregistered.
     */
    public synchronized boolean removeById(int id) {
        synchronized (reminders) {
            int ix = 0;
            for (ReminderEntry r : reminders) {
                if (r.getId() == id) {
                    // Breaking right after the removal keeps the for-each iterator from advancing
                    // over a list it no longer matches.
                    reminders.remove(ix);
                    break;
                }

                ix++;
            }

            if (reminders.size() < 1) {
                unregisterReceiver();
            }

            return true;
        }
    }

    /**
     * Play alert.
     * 
     * @param id
     *            the id
     * @param extras
     *            the extras
     */
    public synchronized void playAlert(int id, ArrayList<? extends Parcelable> extras) {
        // Expects an id still in the list, as handed out by add and not yet removed.
        ReminderEntry entry = findById(id);

        // Read before postNotification, which marks the entry fired, so a first firing can still
        // be told apart from a re-post.
        boolean wasFired = entry.isFired();

        // 发送系统通知并且使其处于活动状态
        if (postNotification(id, extras) && (!wasFired || entry.getSpec().isRepeating())) {
            // 需要时响铃或振动
            if (!entry.getSpec().isPersistent()) // 非持久模式下，允许自动结束
            {
                // Seconds the alert lasts: the NotificationSpec default of 3 posts both stop
                // messages 3000 ms later.
                long repeats = entry.getSpec().getRetryCount();

                AudioManager audioman = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                // In silent mode nothing plays; normal mode plays the ringtone and vibrates;
                // vibrate mode only vibrates.
                if (audioman.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                    if (audioman.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        try {
                            // A failure to play is printed and the stop message is still queued,
                            // so vibration goes ahead unaffected.
                            playRingtone(defaultRingtoneUri());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessageDelayed(MSG_STOP_SOUND, repeats * 1000);
                    }

                    if (audioman.getRingerMode() == AudioManager.RINGER_MODE_NORMAL || audioman.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                        vibrate2();
                        handler.sendEmptyMessageDelayed(MSG_STOP_VIBRATE, repeats * 1000);
                    }

                }
            }
        }
    }

    /**
     * 私有构造函数.
     * 
     * @param ctx
     *            the ctx
     */
    private NotificationMgr(Context ctx) {
        context = ctx;
        // The manager is both the handler's owner and its weakly referenced object, so messages
        // are handled while this singleton is reachable.
        handler = new NotificationHandler(this, this);
    }

    /**
     * Reminder.
     */
    @SuppressWarnings("rawtypes")
    class ReminderEntry {

        /** The fired. */
        private boolean fired = false;

        /** The extras. */
        private ArrayList<? extends Parcelable> extras = null;

        /** The id. */
        private int id;

        /** The spec. */
        private NotificationSpec spec;

        /**
         * Instantiates a new reminder.
         * 
         * @param id
         *            the id
         * @param spec
         *            the spec
         */
        public ReminderEntry(int id, NotificationSpec spec) {
            this.id = id;
            this.spec = spec;
        }

        /**
         * Gets the spec.
         * 
         * @return the spec
         */
        public NotificationSpec getSpec() {
            return spec;
        }

        /**
         * Gets the id.
         * 
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * Checks if is fired.
         * 
         * @return true, if is fired
         */
        public boolean isFired() {
            return fired;
        }

        /**
         * Mark fired.
         * 
         * @param fired
         *            the fired
         * @param extras
         *            the extras
         */
        public void markFired(boolean fired, ArrayList<? extends Parcelable> extras) {
            // Set to true with the extras used for posting, and back to false with null on
            // dismissal or tap; handleExpired reads these extras when it calls onDismiss.
            this.fired = fired;
            this.extras = extras;
        }

        /**
         * Gets the extras.
         * 
         * @return the extras
         */
        public ArrayList<? extends Parcelable> getExtras() {
            return extras;
        }
    }

    /**
     * Find by id.
     * 
     * @param id
     *            the id
     * @return the reminder entry
     */
    @SuppressWarnings("rawtypes")
    private ReminderEntry findById(int id) {
        // Linear search under the list lock; returns null for an unknown id.
        synchronized (reminders) {
            for (ReminderEntry r : reminders) {
                if (r.getId() == id) {
                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Stop sound.
     */
    private void stopSound() {
        // Goes through the handler so stopping runs on the handler's thread, like the delayed stop
        // messages.
        handler.sendEmptyMessage(MSG_STOP_SOUND);
    }

    /**
     * Stop vibrate.
     */
    private void stopVibrate() {
        handler.sendEmptyMessage(MSG_STOP_VIBRATE);
    }

    /**
     * Send dismiss broadcast.
     * 
     * @param id
     *            the id
     */
    protected void sendDismissBroadcast(int id) {
        // Sent only while the receiver is registered; the id-suffixed action, the token and the
        // package let NotificationReceiver accept it the same way as a notification's delete
        // intent. Exceptions are swallowed.
        if (receiver != null) {
            try {
                Intent intent = new Intent(IntentActions.withPackagePrefix(context, ".remind.ACTION_NOTIFICATION_DISMISS") + id);
                intent.putExtra(EXTRA_TOKEN, token);
                intent.putExtra(EXTRA_ID, id);
                intent.putExtra(EXTRA_PACKAGE, context.getPackageName());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Register receiver.
     */
    private void registerReceiver() {
        // Always rebuilds the receiver: unregistering first leaves receiver null, so the filter is
        // recreated from the current list. It holds the bare dismiss and pending actions plus each
        // one suffixed with an entry id, for example the dismiss action followed by 201.
        unregisterReceiver();

        if (receiver == null) {
            receiver = new NotificationReceiver();

            String dismissAction = IntentActions.withPackagePrefix(context, ".remind.ACTION_NOTIFICATION_DISMISS");
            String pendingAction = IntentActions.withPackagePrefix(context, ".remind.ACTION_NOTIFICATION_PENDING");

            IntentFilter filter = new IntentFilter(dismissAction);
            filter.addAction(pendingAction);

            for (ReminderEntry e : reminders) {
                filter.addAction(dismissAction + e.getId());
                filter.addAction(pendingAction + e.getId());
            }

            // Registered both locally and with the context, so it hears the local dismiss
            // broadcast and the broadcasts fired by the notifications' PendingIntents;
            // unregisterReceiver removes both registrations.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregister receiver.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Post notification.
     * 
     * @param id
     *            the id
     * @param extras
     *            the extras
     * @return true, if successful
     */
    private boolean postNotification(int id, ArrayList<? extends Parcelable> extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 首先取消先前存在的
        manager.cancel(id);

        // With no entry for the id, false is returned after any notification with that id has
        // already been cancelled.
        ReminderEntry entry = findById(id);
        if (entry == null) {
            return false;
        }

        // Create a new Notification
        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(entry.getSpec().shouldAutoCancel(context, extras))
                .setDeleteIntent(createDismissIntent(id, extras)).setContentIntent(createPendingIntent(id, extras));

        // Persistent specs use the system default sound and vibration instead of the player, and
        // only on a first firing or when the spec repeats.
        if (!entry.isFired() || entry.getSpec().isRepeating()) {
            if (entry.getSpec().isPersistent()) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }
        }

        // A RemoteViewsNotification supplies the whole layout; for other specs, the ticker, title,
        // text and icons come from the spec.
        if (entry.getSpec() instanceof RemoteViewsNotification) {
            RemoteViewsNotification r = (RemoteViewsNotification) entry.getSpec();
            builder.setContent(r.createRemoteViews(context));
        } else {
            final String ticker = entry.getSpec().getTicker(context, extras);
            if (!TextUtils.isEmpty(ticker)) {
                builder.setTicker(ticker);
            }

            builder.setContentTitle(entry.getSpec().getTitle(context, extras)).setContentText(entry.getSpec().getText(context, extras));

            // Non-positive resource ids count as absent, and a large icon that fails to decode is
            // skipped.
            if (entry.getSpec().getSmallIconRes(context, extras) > 0) {
                builder.setSmallIcon(entry.getSpec().getSmallIconRes(context, extras));
            }

            if (entry.getSpec().getLargeIconRes(context, extras) > 0) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), entry.getSpec().getLargeIconRes(context, extras));
                if (bmp != null) {
                    builder.setLargeIcon(bmp);
                }
            }
        }

        Notification notification = null;
        try {
            // build() is used above API 15; if it is not used or fails, getNotification() is
            // tried, and if both fail, nothing is posted and false is returned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                notification = builder.build();
            }
        } catch (Exception e) {

        }

        if (notification == null) {
            try {
                notification = builder.getNotification();
            } catch (Exception e) {

            }
        }

        if (notification == null) {
            return false;
        }

        // Posting under the same id replaces the earlier notification, and the entry is marked
        // fired only after a successful post.
        manager.notify(id, notification);

        entry.markFired(true, extras);

        return true;
    }

    /**
     * Handle expired.
     * 
     * @param context
     *            the context
     */
    @SuppressWarnings("rawtypes")
    private void handleExpired(Context context) {
        // Runs when a dismiss broadcast has no matching entry: every fired entry gets onDismiss
        // with the extras it was posted with and is then reset.
        synchronized (reminders) {
            for (int i = reminders.size() - 1; i >= 0; i--) {
                ReminderEntry entry = reminders.get(i);
                if (entry.isFired()) {
                    ArrayList<? extends Parcelable> extras = entry.getExtras();
                    entry.getSpec().onDismiss(context, extras);
                    entry.markFired(false, null);
                }
            }
        }
    }

    /**
     * Play.
     * 
     * @param desc
     *            the desc
     */
    private synchronized void playFromDescriptor(AssetFileDescriptor desc) {
        try {
            // reset() returns the shared player to its idle state, so a new data source can be set
            // even while an earlier alert is still playing.
            player.reset();
            player.setDataSource(desc.getFileDescriptor(), desc.getStartOffset(), desc.getLength());
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Looping keeps the sound going until MSG_STOP_SOUND stops the player.
            player.setLooping(true);
            player.prepare();
            player.start();

        } catch (IllegalArgumentException e) {
            MhsLog.errorWithThrowable(TAG, "", e);
        } catch (SecurityException e) {
            MhsLog.errorWithThrowable(TAG, "", e);
        } catch (IllegalStateException e) {
            MhsLog.errorWithThrowable(TAG, "", e);
        } catch (IOException e) {
            MhsLog.errorWithThrowable(TAG, "", e);
        }

        // Listeners are attached even when preparation failed, since the catch blocks above do not
        // return.
        player.setOnCompletionListener(new FileCompletionListener(this));
        player.setOnErrorListener(new FileErrorListener(this));
    }

    /**
     * Same steps as playFromDescriptor but for a Uri, used by playAlert with the default
     * notification sound; any exception is logged, and the listeners are still set.
     */
    protected synchronized void playRingtone(Uri sound) {
        try {
            player.reset();
            player.setDataSource(context, sound);
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setLooping(true);
            player.prepare();
            player.start();

        } catch (Exception e) {
            MhsLog.errorWithThrowable(TAG, "", e);
        }

        player.setOnCompletionListener(new UriCompletionListener(this));
        player.setOnErrorListener(new UriErrorListener(this));
    }

    /**
     * Vibrate2.
     */
    private void vibrate2() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // The pattern starts with a pause: off 1000 ms, on 500 ms, off 1000 ms, on 500 ms. Repeat
        // index 0 restarts it from the beginning until MSG_STOP_VIBRATE cancels the vibrator.
        long[] pattern = { 1000, 500, 1000, 500 };

        vibrator.vibrate(pattern, 0);
    }

    /**
     * 接收通知被清除或点击时的广播.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without an intent, the id stays -1 and the package stays null, so the package check
            // below returns early.
            int id = -1;
            String pkg = null;
            ArrayList<? extends Parcelable> extras = null;
            if (intent != null) {
                id = intent.getIntExtra(EXTRA_ID, -1);
                extras = intent.getParcelableArrayListExtra(EXTRA_DATA);
                pkg = intent.getStringExtra(EXTRA_PACKAGE);
            }

            if (NotificationMgr.this.context == null) {
                return;
            }

            // Only intents carrying this app's package name and this instance's token are handled,
            // so intents from notifications posted by an earlier instance, which carry another
            // token, are ignored.
            if (TextUtils.isEmpty(pkg) || !pkg.equalsIgnoreCase(NotificationMgr.this.context.getPackageName())
                    || !token.equals(intent.getStringExtra(EXTRA_TOKEN))) {
                return;
            }

            ReminderEntry entry = null;
            if (-1 != id) {
                entry = findById(id);
            }

            // Both a dismissal and a tap end the alert at once, whichever entry they belong to.
            stopSound();
            stopVibrate();

            // Matched by substring because the action normally ends with the entry id; the dismiss
            // check runs first.
            if (intent.getAction().indexOf(IntentActions.withPackagePrefix(NotificationMgr.this.context, ".remind.ACTION_NOTIFICATION_DISMISS")) >= 0) {
                // For a known entry, the posted notification is cancelled if still marked fired,
                // then the spec's onDismiss runs; an unknown or missing id falls back to
                // handleExpired.
                if (entry != null) {
                    if (entry.isFired()) {
                        NotificationManager manager = (NotificationManager) NotificationMgr.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(id);
                    }

                    entry.markFired(false, null);
                    entry.getSpec().onDismiss(context, extras);
                } else {
                    handleExpired(context);
                }
            } else if (intent.getAction().indexOf(IntentActions.withPackagePrefix(NotificationMgr.this.context, ".remind.ACTION_NOTIFICATION_PENDING")) >= 0) {
                // A tap resets the fired flag and calls onTap with the application context; a tap
                // with an unknown id is ignored.
                if (entry != null) {
                    entry.markFired(false, null);
                    entry.getSpec().onTap(context.getApplicationContext(), extras);
                }
            }
        }// ~onReceive
    }

    /**
     * Creates the dismiss intent.
     * 
     * @param id
     *            the id
     * @param extras
     *            the extras
     * @return the pending intent
     */
    private PendingIntent createDismissIntent(int id, ArrayList<? extends Parcelable> extras) {
        // The action is suffixed with the id, so each entry gets its own PendingIntent even though
        // the request code is always 0; FLAG_UPDATE_CURRENT replaces the extras of an existing one
        // on re-post.
        Intent volatilIntent = new Intent(IntentActions.withPackagePrefix(context, ".remind.ACTION_NOTIFICATION_DISMISS") + id);
        volatilIntent.putExtra(EXTRA_TOKEN, token);
        volatilIntent.putExtra(EXTRA_ID, id);
        volatilIntent.putParcelableArrayListExtra(EXTRA_DATA, extras);
        volatilIntent.putExtra(EXTRA_PACKAGE, context.getPackageName());

        return PendingIntent.getBroadcast(context, 0, volatilIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates the pending intent.
     * 
     * @param id
     *            the id
     * @param extras
     *            the extras
     * @return the pending intent
     */
    private PendingIntent createPendingIntent(int id, ArrayList<? extends Parcelable> extras) {
        // Content intent for a tap, built like the dismiss intent but with the pending action,
        // which NotificationReceiver routes to onTap.
        Intent volatilIntent = new Intent(IntentActions.withPackagePrefix(context, ".remind.ACTION_NOTIFICATION_PENDING") + id);
        volatilIntent.putExtra(EXTRA_TOKEN, token);
        volatilIntent.putExtra(EXTRA_ID, id);
        volatilIntent.putParcelableArrayListExtra(EXTRA_DATA, extras);
        volatilIntent.putExtra(EXTRA_PACKAGE, context.getPackageName());

        return PendingIntent.getBroadcast(context, 0, volatilIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected Uri defaultRingtoneUri() {
        // Looked up on each call, so playAlert plays the user's current default notification
        // sound.
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }
}
