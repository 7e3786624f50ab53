/*
 * Plain serializable holder for an authorized health record's id, name and sex. Only name and sex
 * have getters.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

/**
 * 授权的健康档案（消息附件）：档案id、姓名、性别，随消息以JSON发送。
 */
public class AttachmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public int sex;

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}
}
