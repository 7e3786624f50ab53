/*
 * Holds one day's walk record and carries it between Android components as a Parcelable. Several
 * accessors are aliases over the same fields: getStepCount and setStepCount(String) use sourceIds,
 * getWalkCount and setWalkCount use mode, and setId writes startTime. The valid flag is derived,
 * not parcelled. setSourceIds recomputes it from the comma-separated ids, and WalkCreator calls
 * setSourceIds when reading, so the flag is rebuilt on the receiving side.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.DateUtils;

/**
 * 运动走动提醒
 * 
 */
public class Walk implements Parcelable {
    private static final String TAG = "Walk";
    private long startTime = 0;
    private long date = 0;
    private String mode = null;
    private String sourceIds = null; // 逗号分隔的ID列表，"-1" 表示无效
    private String remark = null; // 备注信息
    private String extra = null;
    private int stepCount;
    private int sync; // 1 once uploaded
    private String ringCount = null;
    private String noiseCount = null;
    
    /** 当此项为true时，表示有走动数据；为false时仅表示是一个缺省记录 */
    private boolean valid = false;

    public Walk() {
    };

    /**
     * Assigns sourceIds directly instead of through setSourceIds, so a Walk built here reports
     * isValid false until setSourceIds or setStepCount(String) is called.
     */
    public Walk(long startTime, long date, String mode, String sourceIds) {
        this.startTime = startTime;
        this.date = date;
        this.mode = mode;
        this.sourceIds = sourceIds;
    }

    /**
     * Android finds a Parcelable's public static CREATOR by name; WalkCreator reads the fields in
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Walk> CREATOR = new WalkCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes long, long, four strings, then an int, and WalkCreator.fromParcel must read them
        // in this same order. sync, ringCount, noiseCount and valid are not written.
        dest.writeLong(startTime);
        dest.writeLong(date);
        dest.writeString(mode);
        dest.writeString(sourceIds);
        dest.writeString(remark);
        dest.writeString(extra);
        dest.writeInt(stepCount);
    }

    
    /**
     * Copies only startTime, date, mode and sourceIds, and returns this for chaining. sourceIds is
     * assigned directly, so valid keeps this object's earlier value instead of being recomputed. A
     * null walk throws NullPointerException.
     */
    public Walk copyFrom(Walk walk) {
    	this.startTime = walk.startTime;
    	this.date = walk.date;
    	this.mode = walk.mode;
    	this.sourceIds = walk.sourceIds;
    	
    	return this;
    }
    
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
    
    /** The day's step slots as stored in the step_count column: the same string as getSourceIds. */
    public String getStepCount() {
		return sourceIds;
	}

	/**
	 * This int overload sets the stepCount field, which only writeToParcel and toString read; the
	 * String overload below replaces sourceIds instead.
	 */
	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

    /**
     * Goes through setSourceIds, so valid is recomputed from the new string.
     */
    public void setStepCount(String stepCount) {
        setSourceIds(stepCount);
    }

    /** The stored row's _id, which the health upload sends as getStartTime. */
    public void setId(long id) {
        // Shares startTime with setStartTime, so whichever of the two is called last wins.
        this.startTime = id;
    }

    /** The day's walk slots as stored in the walk_count column: the same string as getMode. */
    public String getWalkCount() {
        return mode;
    }

    /**
     * Writes mode, so this and setMode overwrite each other.
     */
    public void setWalkCount(String walkCount) {
        this.mode = walkCount;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setRingCount(String ringCount) {
        this.ringCount = ringCount;
    }

    public void setNoiseCount(String noiseCount) {
        this.noiseCount = noiseCount;
    }

	public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSourceIds() {
        return sourceIds;
    }

    /**
     * Each change to sourceIds made through this method refreshes valid. Code that relies on
     * isValid must set the ids here or through setStepCount(String).
     */
    public void setSourceIds(String sourceIds) {
        this.sourceIds = sourceIds;
        this.valid = hasValidSourceIds(this.sourceIds);
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns true at the first comma-separated element that is not exactly "-1"; null or empty
     * input gives false. For example, "-1,-1" gives false and "-1,3" gives true. "-1," gives
     * false, because split drops trailing empty strings.
     */
    private boolean hasValidSourceIds(String sourceIds) {
    	boolean ret = false;
    	
    	if (!TextUtils.isEmpty(sourceIds)) {
	    	String[] ids = sourceIds.split(",");
	    	// A string of only commas such as "," splits to an empty array, because trailing empty
	    	// strings are dropped, so this length check yields false.
	    	if (ids != null && ids.length != 0) {
	    		for (int i = 0; i < ids.length; i++) {
					// The match is exact, so any element other than "-1", including an empty one
					// or " -1" with a space, makes the record valid and ends the scan.
					if (ids[i] != null && !"-1".equals(ids[i])) {
						ret = true;
						break;
					}
				}
	    	}
    	}
    	
    	return ret;
    }
    
    /**
     * 是否有效的记录数据, 当此项为true时，表示有走动数据；为false时仅表示是一个缺省记录
     * 
     * @return
     */
    public boolean isValid() {
		// Returns the flag cached by the last setSourceIds call; it does not parse sourceIds
		// again.
		return valid;
	}

	@Override
    public String toString() {
        // Each record's text ends with a newline.
        return "Walk(" + startTime + ", " + date + ", " + mode + ", " + sourceIds + ", " + stepCount 
        		+ ", mValid=" + valid + ")\n";
    }

	public String getDateText() {
		// Delegates to DateUtils.formatYmd, so the text format is whatever that helper produces
		// for the date value.
		return DateUtils.formatYmd(date);
    }
	
	public boolean isToday() {
		// Uses exact equality, so this is true only when date holds exactly the value startOfToday
		// returns; any other time within today gives false.
		return date == DateUtils.startOfToday();
	}
}
