/*
 * ResultData holding a discussion group's id, name, creator, member count, reminder value, push id
 * and member list; memberCount is a separate field, and nothing here keeps it equal to the size of
 * memberVoList.
 */
package com.jalroza.consultantionsdk.model;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.service.data.ResultData;

import java.util.List;

public class DiscussGroup implements ResultData {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public long creatorId;
	public int memberCount;
	public int messageReminder;
	public String pushGroupId;
	public List<GroupMember> memberVoList;
	
}
