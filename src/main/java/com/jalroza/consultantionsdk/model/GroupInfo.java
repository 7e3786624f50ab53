/*
 * Serializable record of a discussion group: group and creator ids, name, member count, push group
 * id, reminder and deleted flags, portrait and member array. Boxed number types let each of those
 * fields hold null.
 */
package com.jalroza.consultantionsdk.model;

import com.jalroza.messaging.model.GroupMember;

import java.io.Serializable;

public class GroupInfo implements Serializable{
	private static final long serialVersionUID = 5254422887113139848L;
	public Long id;
	public Long creatorId;
	public String name;
	public Integer memberCount;
	public String pushGroupId;
	public Integer messageReminder;
	public Integer deleted;
	public String headPortrait;
	public GroupMember[] memberVoList;
}
