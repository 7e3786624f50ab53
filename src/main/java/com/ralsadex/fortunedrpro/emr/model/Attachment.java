/*
 * Public mutable fields and no logic; every field starts at 0, "" or false rather than null, so a
 * fresh instance needs no null checks.
 */
package com.ralsadex.fortunedrpro.emr.model;

/**
 * 病程记录的附件（图片）
 */
public class Attachment {

	public int id = 0;
	/** 服务器上的附件ID **/
	public int accessoryId = 0;
	/** 附件所属：1描述，2诊断，3治疗 **/
	public int type = 0;
	/** 本地文件名 **/
	public String fileName = "";
	/** 本地目录，为空时使用默认附件目录 **/
	public String path = "";
	public int sync = 0;
	/** 仅作为“添加”占位项显示 **/
	public boolean addPlaceholder = false;
}
