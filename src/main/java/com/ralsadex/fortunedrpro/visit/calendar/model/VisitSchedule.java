package com.ralsadex.fortunedrpro.visit.calendar.model;

import java.io.Serializable;

/**
 * 一条出诊日程
 */
public class VisitSchedule implements Serializable {

	public int id;
	/** 日期 yyyy-MM-dd **/
	public String date;
	/** 开始时间 HH:mm **/
	public String start;
	/** 结束时间 HH:mm **/
	public String end;
	/** 提前提醒的分钟数，-1不提醒 **/
	public int remind_minutes;
	/** 咨询类型：0不限，1电话咨询，2视频咨询 **/
	public int type;
}
