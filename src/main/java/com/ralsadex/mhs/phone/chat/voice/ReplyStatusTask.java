/*
 * Periodic tick for ReplyStatusReporter: checks once, then reposts itself after 1200000 ms, the
 * same 20 minutes as INTERVAL_MS, until stop() removes it.
 */
package com.ralsadex.mhs.phone.chat.voice;

class ReplyStatusTask implements Runnable {

	ReplyStatusTask(ReplyStatusReporter parent) {
		this.parent = parent;
	}
	
	final ReplyStatusReporter parent;
	
	@Override
	public void run() {
		// 定期检查并重新调度
		parent.report(System.currentTimeMillis());
		parent.handler.postDelayed(parent.tickTask, 1200000L);
	}
}
