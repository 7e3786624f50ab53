package com.ralsadex.mhs.phone.notification;

import android.content.Context;
import android.os.Parcelable;

import com.ralsadex.mhs.android.tools.PackageUtils;

import java.util.ArrayList;

/**
 * 通知提醒对象.
 * <p>
 * 您可以通过这个对象创建您期望的通知对象
 * </p>
 * <p>
 * 应当注意的是，{@link #getTitle(Context, ArrayList)}、{@link #getText(Context, ArrayList)}、
 * {@link #shouldAutoCancel(Context, ArrayList)}等成员方法应当能够从其参数里获得所需要的数据。<br/>
 * 如果要完全定制通知的外观，应当使用{@link RemoteViewsNotification}，
 * 它通过{@link RemoteViewsNotification#createRemoteViews(Context)}返回一个RemoteViews实例。
 * </p>
 */
@SuppressWarnings("rawtypes")
public abstract class NotificationSpec {

    /**
     * 当通知出现于状态栏时返回信息
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     * @return 返回的通知文字，如果为null或空字符串，则什么也不显示
     */
    public String getTicker(Context context, ArrayList<? extends Parcelable> extras) {
        return "";
    }

    /**
     * 当通知出现于通知之中的标题.
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     * @return 返回的标题字符串
     */
    public abstract String getTitle(Context context, ArrayList<? extends Parcelable> extras);

    /**
     * 该函数返回一个通知在通知栏上时要显示的文字.
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     * @return a text that is to appear when the notification is in the status bar
     */
    public abstract String getText(Context context, ArrayList<? extends Parcelable> extras);

    /**
     * 返回通知被点击后是否自动取消.
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     * @return true, if successful
     */
    public boolean shouldAutoCancel(Context context, ArrayList<? extends Parcelable> extras) {
        return true;
    }

    /**
     * Gets the small icon res.
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     * @return android
     */
    public int getSmallIconRes(Context context, ArrayList<? extends Parcelable> extras) {
        return PackageUtils.getAppIcon(context);
    }

    /**
     * Gets the large icon res.
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     * @return android
     */
    public int getLargeIconRes(Context context, ArrayList<? extends Parcelable> extras) {
        return PackageUtils.getAppIcon(context);
    }

    /**
     * 通知被清除时调用.
     * 
     * @param context
     *            the context
     * @param extras
     *            the extras
     */
    public abstract void onDismiss(Context context, ArrayList<? extends Parcelable> extras);

    /**
     * 返回是否使用系统默认的声音和振动，为true时不另行播放声音和振动.
     * 
     * @return true 使用系统默认的声音和振动
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * 返回提醒声音和振动持续的秒数.
     * 
     * @return 持续的秒数
     */
    public int getRetryCount() {
        return 3;
    }

    /**
     * 返回已触发的通知再次提醒时是否重新响铃或振动.
     * 
     * @return true 再次提醒
     */
    public boolean isRepeating() {
        return false;
    }

    /**
     * Reminder被点击时调用该方法.
     * 
     * @param applicationContext
     *            the application context
     * @param extras
     *            the extras
     */
    public abstract void onTap(Context applicationContext, ArrayList<? extends Parcelable> extras);

    /**
     * 返回收到新消息时是否另行振动：不使用系统默认声音和振动（{@link #isPersistent()}为false）时振动.
     * 
     * @return true 振动
     */
    public boolean shouldVibrate() {
        return !isPersistent();
    }
}
