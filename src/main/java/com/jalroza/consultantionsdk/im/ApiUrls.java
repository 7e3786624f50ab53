/*
 * Holds the server base addresses and the relative endpoint paths for the consult features. A
 * request URL is built by joining a base and a path, as EndReplyTimeTask does with HTTPS_BASE_URL
 * and CONSULT_END_REPLY_TIME_PATH.
 */
package com.jalroza.consultantionsdk.im;

/**
 * Every member is a compile-time constant and nothing here is computed, so editing a base address
 * changes the URL of every caller that joins it with a path.
 */
public class ApiUrls {

    /**
     * 非加密请求地址
     **/
    public static final String HTTP_BASE_URL = "http://api.consult.example:80/1/";
    /**
     * 加密请求地址
     **/
    public static final String HTTPS_BASE_URL = "https://api.consult.example:443/1/";
    /**
     * V2加密请求地址
     **/
    public static final String HTTPS_BASE_URL_V2 = "https://api.consult.example:443/2/";

    /**
     * Paths have no leading slash because each base address already ends with one, so plain string
     * joining gives exactly one separator between them.
     */
    public static final String CONSULT_PATH = "consult/consult";
    public static final String CONSULT_INFO_PATH = "consult/info";
    public static final String CONSULT_IMAGE_PATH = "consult/image";
    public static final String CONSULT_STATUS_PATH = "consult/status";
    public static final String CONSULT_REPLY_STATUS_PATH = "consult/reply_status";
    public static final String CONSULT_CLOSED_STATUS_PATH = "consult/closed_status";
    public static final String CONSULT_END_REPLY_TIME_PATH = "consult/end_reply_time";
    public static final String SUB_ACCOUNT_BY_UID_PATH = "users/yun_tong_xun/sub_account/by_uid";
    // 获取历史消息
    public static final String HISTORY_MESSAGE_PATH = "contact/consult/history_message/by_consult_id";
    // 历史消息附件下载路径
    public static final String HISTORY_ACCESSORY_DOWNLOAD_PATH = "contact/consult/history_message/accessory/download";
    // 搜索咨询
    public static final String CONSULT_SEARCH_PATH = "consult/search";
    // 咨询详情
    public static final String CONSULT_DETAIL_PATH = "consult/detail";
    // 咨询授权
    public static final String CONSULT_AUTHORIZATION_PATH = "consult/authorization";
    // 头像下载路径
    public static final String HEAD_PORTRAIT_DOWNLOAD_PATH = "health_record/head_portrait/download";

}
