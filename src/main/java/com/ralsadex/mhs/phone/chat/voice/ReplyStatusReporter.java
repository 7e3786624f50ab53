/*
 * Throttles consult-info queries for one session to roughly one per 20 minutes. refresh() and the
 * periodic ReplyStatusTask both call report(), which queries only when enough time has passed and
 * always records the check time. A successful reply moves lastReportedTime forward through
 * ReplyStatusCallback.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.content.Context;
import android.os.Handler;

import com.jalroza.consultantionsdk.im.ConsultApi;

import java.util.Calendar;

public class ReplyStatusReporter {
	
	private final static String TAG = "ConsuReplyStatusMgr";
	
	private final static long INTERVAL_MS = 20 * 60 * 1000;
	
	private Context context;
	private long sessionId;
	
	public ReplyStatusReporter(Context context, long sessionId) {
		this.context = context;
		this.sessionId = sessionId;
	}
	
	public void start() {
		// A second start() finds the handler set and does nothing, so only one tick is scheduled.
		if (handler == null) {
			handler = new Handler();
			handler.postDelayed(tickTask, INTERVAL_MS);
		}
	}
	
	public void stop() {
		if (handler != null && tickTask != null) {
			handler.removeCallbacks(tickTask);
			handler = null;
		}
	}
	
	public void refresh() {
		long now = Calendar.getInstance().getTimeInMillis();
		report(now);
	}
	
	/**
	 * With a success at time t, a refresh at t+5 min skips the query; if no reply has succeeded
	 * within the last 20 minutes, that same refresh queries again.
	 */
	final void report(long time) {
		if (time - lastCheckTime >= INTERVAL_MS 
				|| time - lastReportedTime >= INTERVAL_MS 
				|| lastCheckTime - lastReportedTime >= INTERVAL_MS) {
			ConsultApi.queryConsultInfo(
					sessionId, 
					new ReplyStatusCallback(this, time));
		} 
		
		lastCheckTime = time;
	}
	
	long lastReportedTime = 0;
	long lastCheckTime = 0;
	
	Handler handler = null;
	Runnable tickTask = new ReplyStatusTask(this);
}
