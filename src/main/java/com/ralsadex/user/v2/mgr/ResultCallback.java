/*
 * Receives the numeric result code of an asynchronous user manager operation.
 */
package com.ralsadex.user.v2.mgr;

public interface ResultCallback {
	void onResult(int code);
}
