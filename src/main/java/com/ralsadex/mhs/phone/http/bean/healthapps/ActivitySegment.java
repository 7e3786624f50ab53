/*
 * One span of activity, given as begin and end times in longs plus an int duration; WalkSyncReq
 * lists these for its sitting and sleep data.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * 一段活动的起止时间
 * 
 */
public class ActivitySegment implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "WalkReq";
    public long beginTime;
    public long endTime;
    public int duration;
}
