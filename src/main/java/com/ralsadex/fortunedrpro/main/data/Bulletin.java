/*
 * Serializable bulletin record whose public fields Gson fills by JSON key; it serves the current,
 * history and detail bulletin responses.
 */
package com.ralsadex.fortunedrpro.main.data;

import java.io.Serializable;

/**
 * 系统公告\系统公告历史通用;
 */
public class Bulletin implements Serializable {

    private static final long serialVersionUID = -6897508427742338523L;

    public Long id;

    public String title;

    public String image;

    public String detail;

    public String url;

    public Long createTime;

}
