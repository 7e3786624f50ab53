/*
 * Serializable record of one collaborator entry, holding creator and member ids, creator name,
 * portrait, creation time and role as public fields.
 */
package com.ralsadex.fortunedrpro.emr.model;

import java.io.Serializable;

public class Collaborator implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "Diagnose";

	public long id = 0;
	public long creatorId = 0;
	public long memberId = 0;
	public String creatorName;
	public String headPortrait;
	public long createTime = 0;
	public int createRole = 0;

}
