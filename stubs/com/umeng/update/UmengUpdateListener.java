/* Stand-in for UMeng's analytics and update SDK (com.umeng.analytics, com.umeng.update), which cannot be had: see the class comment. */
package com.umeng.update;

/**
 * Stand-in for UMeng's update-result callback. Status 0 means an update exists, 1 no update,
 * 3 time-out.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
