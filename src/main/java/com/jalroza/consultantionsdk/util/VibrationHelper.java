/*
 * Lazily created singleton that vibrates the device with a pattern read from a resource array. The
 * pattern and the vibrator are loaded once, in the constructor, from the application context.
 * After that, each vibrate call passes through a 3-second throttle that keeps its state in
 * lastVibrateTime.
 */
package com.jalroza.consultantionsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.os.Vibrator;

import com.jalroza.consultantionsdk.R;
import com.ralsadex.mhs.phone.HealthApplication;

public class VibrationHelper {

	private Context context;
	
	private long[] vibratePattern;
	/**
	 * Gates the copy of the pattern in loadVibratePattern; doVibrate overwrites it with the
	 * throttle result on every call.
	 */
	private boolean canVibrate = true;
	private Vibrator vibrator;
	/**
	 * A repeat index of -1 tells Vibrator to play the pattern once.
	 */
	private static final int NO_REPEAT = -1;
	
	/** The timestamp of last vibration operation. */
	private long lastVibrateTime;
	
	private static VibrationHelper instance;

	private VibrationHelper() {
		
		context = HealthApplication.getAppContext();
		// init
		loadVibratePattern(context.getResources());
	}
	
	public static VibrationHelper getInstance() {
		
		if (instance == null) {
			instance = new VibrationHelper();
		}
		return instance;
	}
	
	public void vibrate() {
		doVibrate();
	}
	
	/**
     * Trigger the vibrator unless the last vibration was less than 3 seconds ago.
     */
    private synchronized void doVibrate() {

        canVibrate = shouldVibrate();

        if (canVibrate) {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(vibratePattern, NO_REPEAT);
        }
    }
    
    private void loadVibratePattern(Resources resources) {

        int[] pattern = null;

        try {
            pattern = resources.getIntArray(R.array.config_newImMessageVibePattern);
            if (pattern == null) {
                canVibrate = false;
            }
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        } catch (Resources.NotFoundException nfe) {
            canVibrate = false;
        }

        if (canVibrate) {
            // Vibrator.vibrate takes a long[] of millisecond durations, so the int resource values
            // are widened one by one, e.g. {0, 200} becomes {0L, 200L}.
            vibratePattern = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                vibratePattern[i] = pattern[i];
            }
        }
    }

    /**
     * Allows the first call, and otherwise only calls made more than 3000 ms after the last
     * allowed one. The timestamp is stored only on success, so suppressed calls do not push the
     * window forward: allowed at 10000, refused at 12000 (gap 2000), allowed at 13001 (gap 3001
     * measured from 10000).
     */
    boolean shouldVibrate() {

        boolean retVal = true;
        boolean intervalPassed = false;
        // elapsedRealtime counts from boot, including sleep, so changes to the wall clock do not
        // affect the throttle.
        long timestamp = SystemClock.elapsedRealtime();
        if (timestamp - lastVibrateTime > 3000) {
            intervalPassed = true;
        }
        if (lastVibrateTime != 0) {
            retVal = intervalPassed;
        }
        if (retVal) {
            lastVibrateTime = timestamp;
        }

        return retVal;
    }
	
}
