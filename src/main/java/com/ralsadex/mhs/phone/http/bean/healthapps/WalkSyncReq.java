/*
 * Request body for syncing one day's walk data to the server. It holds a terminal id, the date,
 * the step count and acceleration data as a string, plus lists of ActivitySegment spans for
 * sitting and sleep.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;
import java.util.List;

/**
 * 运动走动提醒服务端同步请求
 * 
 */
public class WalkSyncReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "WalkReq";

    /**
     * 终端唯一标识
     */
    public long id;
    /**
     * 日期
     */
    public long date;
    /**
     * 步数
     */
    public int step_count;
    
    /**
     * 加速度数据
     */
    public String mobile_acceleration;
    
    /**
     * 久坐数据列表，每项为一段起止时间
     */
    public List<ActivitySegment> sitData;
    
    /**
     * 睡眠数据列表，具体同sitData
     */
    public List<ActivitySegment> sleepData;


}
