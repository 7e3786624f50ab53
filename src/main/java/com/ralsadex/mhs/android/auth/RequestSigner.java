package com.ralsadex.mhs.android.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the header that names the calling app to the server to a request's headers.
 */
public class RequestSigner {

    /** The given headers (a new map for null) with the app name added. */
    public static Map<String, String> addHeaders(Map<String, String> headers, String appName) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put("X-App-Name", appName);
        return headers;
    }
}
