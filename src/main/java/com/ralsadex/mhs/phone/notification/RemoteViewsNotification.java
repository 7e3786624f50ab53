package com.ralsadex.mhs.phone.notification;

import android.content.Context;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * A generalized Notification that should return a RemoteViews from
 * {@link #createRemoteViews(Context)}.
 */
public abstract class RemoteViewsNotification extends NotificationSpec {
    @Override
    public String getTicker(Context context, ArrayList<? extends Parcelable> extras) {
        return null;
    }

    @Override
    public String getTitle(Context context, ArrayList<? extends Parcelable> extras) {
        return null;
    }

    @Override
    public String getText(Context context, ArrayList<? extends Parcelable> extras) {
        return null;
    }

    /**
     * Creates remote views.
     * 创建提醒的远程视图.
     * 
     * @param context
     *            the context
     * @return the remote views
     */
    public abstract RemoteViews createRemoteViews(Context context);
}
