package com.ralsadex.mhs.android.auth;

/**
 * The status code and the raw body of one finished HTTP request, as HttpUtils builds it.
 */
public class HttpResponse2 {
    public int statusCode;

    public byte[] body;
}
