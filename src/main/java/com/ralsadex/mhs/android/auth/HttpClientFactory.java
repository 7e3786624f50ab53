package com.ralsadex.mhs.android.auth;

import org.apache.http.client.HttpClient;

/**
 * The client HttpUtils shares between requests: the pooled, thread-safe one of the http package.
 */
class HttpClientFactory {

    static HttpClient getClient() {
        return com.ralsadex.mhs.phone.http.HttpUtil.getClient();
    }
}
