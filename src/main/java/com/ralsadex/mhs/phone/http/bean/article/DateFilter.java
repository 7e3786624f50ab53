/*
 * Holds a date-filter key and integer codes for the all, week and month filter types.
 */
package com.ralsadex.mhs.phone.http.bean.article;

/**
 * <pre>
 * 日期筛选类型
 * </pre>
 * 
 */
public class DateFilter {

    public static String TODAY_KEY = "today";
    public static int TYPE_ALL = 0;
    public static int TYPE_WEEK = 1;
    public static int TYPE_MONTH = 2;
}
