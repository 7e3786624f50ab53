/* Stand-in for UMeng's analytics and update SDK (com.umeng.analytics, com.umeng.update), which cannot be had: see the class comment. */
package com.umeng.update;

/**
 * Stand-in for UMeng's download callback; the stand-in agent downloads nothing, so it is never
 * called.
 */
public interface UmengDownloadListener {
}
