package com.ralsadex.mhs.android.auth;

/**
 * HTTP 状态码定义类
 */
public class StatusCodes {

    /**
     * OK_200 The request completed successfully.
     */
    public static final int HTTP_OK = 200;

    /**
     * NOT_FOUND_404 The server was to respond to requests for the specified
     * file but was unable to find a matching resource
     */
    public static final int HTTP_NOT_FOUND = 404;

    /**
     * SERVER_ERROR_500 - The server encountered an unrecoverable error.
     */
    public static final int HTTP_SERVER_ERROR = 500;

    /**
     * CREATED_201 The request completed successfully and resulted in the
     * creation of a resource.
     */
    public static final int HTTP_CREATED = 201;

    /**
     * Non-standard status code.
     */
    public static final int ERROR_CUSTOM = 617;

}
