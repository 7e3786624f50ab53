/*
 * Public mutable fields and no logic; each string starts as "" and each number as 0, so an item
 * whose flag was never set reads as the normal result.
 */
package com.ralsadex.fortunedrpro.emr.model;

/**
 * 一项体检结果
 */
public class CheckupItem {

	public int id = 0;
	public int patientId = 0;
	public int relationId = 0;
	/** 体检项目ID，对应本地体检表的记录ID **/
	public int itemId = 0;
	public String itemName = "";
	public String groupName = "";
	/** 检测值 **/
	public String value = "";
	public String unit = "";
	public int result = 0;
	/** BodyExam.checkFlag的结果：0正常，1不符，2高，3低 **/
	public int flag = 0;
	public String normalRangeValue = "";
	public String referenceText = "";
	public int sync = 0;
	public String createDate = "";
}
