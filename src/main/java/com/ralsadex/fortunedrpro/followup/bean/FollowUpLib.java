/*
 * Serializable doctor template with an id, name, collected flag, owner user id and the
 * FollowUpItem list that makes up the template, null until set.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生随访模板
 */
public class FollowUpLib implements Serializable {

	private static final String TAG = "FollowUpLibBean";

    public long id;                     // template ID
	public String name;                  // 名称
	public boolean collected;
	public int userId;
	public List<FollowUpItem> items = null;    // template item
	
}
