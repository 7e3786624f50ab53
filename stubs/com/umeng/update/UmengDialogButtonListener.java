/* Stand-in for UMeng's analytics and update SDK (com.umeng.analytics, com.umeng.update), which cannot be had: see the class comment. */
package com.umeng.update;

/**
 * Stand-in for UMeng's update-dialog button callback: 5 update, 6 ignore, 7 not now.
 */
public interface UmengDialogButtonListener {

	void onClick(int status);
}
