/* Stand-in for UMeng's analytics and update SDK (com.umeng.analytics, com.umeng.update), which cannot be had: see the class comment. */
package com.umeng.update;

/**
 * Stand-in for UMeng's update description, handed to UmengUpdateListener.
 */
public class UpdateResponse {
}
