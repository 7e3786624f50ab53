package com.ralsadex.mhs.android.auth;

import java.util.Map;

/**
 * One request to the OAuth server with the headers given: a GET with params as the query, as
 * ApiClient.getSigned sends the other token requests.
 */
public class HttpUtil {

    public static HttpResponse2 request(boolean useSharedClient, String url, Map<String, String> headers, Map<String, String> params) {
        return HttpUtils.get(useSharedClient, url, headers, params);
    }
}
