package com.ralsadex.mhs.phone.http;

/**
 * Receives the status code and the parsed result of an HttpTask.
 */
public interface TaskCallback {
	void onResult(int code, Object result);
}
