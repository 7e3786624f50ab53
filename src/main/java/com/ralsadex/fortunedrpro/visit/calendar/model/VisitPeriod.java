/*
 * A time point in the period list; its list position makes it a start or an end.
 */
package com.ralsadex.fortunedrpro.visit.calendar.model;

/**
 * 时间段选择中的一个时间点（偶数位为开始，奇数位为结束）
 */
public class VisitPeriod {

	public int id;
	/** HH:mm **/
	public String startTime;
}
