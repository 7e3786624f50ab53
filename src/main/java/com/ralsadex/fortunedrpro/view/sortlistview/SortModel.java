/*
 * A bean with plain getters and setters and no validation. Every String field stays null until it
 * is set, and isFriend stays 0. CircleSortListView.setData derives the inherited letter from the
 * name, then sorts by it. CircleContactAdapter reads the name, letter, phone, hospital, department
 * and portrait to draw a row. A field that is set but never read by these two classes has no
 * effect on the list.
 */
package com.ralsadex.fortunedrpro.view.sortlistview;

/**
 * A doctor friend or a phone contact in the circle lists. The server's friend list and contact
 * match answer with these fields; a phone contact starts with name, phone and its contact id.
 */
public class SortModel extends com.ralsadex.mhs.phone.view.sortlistview.SortModel {
	private String id;
	/**
	 * Used as the detail line only when the adapter is not in friends mode.
	 */
	private String phone;
	private String friendUserId;
	private String contactUserId;
	private String voipId;
	/**
	 * The adapter loads this image only when it is non-empty; otherwise the default avatar stays.
	 */
	private String headPortrait;
	/**
	 * Together with deptName this forms a friend's detail line, and a null value shows as empty
	 * there.
	 */
	private String hospitalName;
	private String deptName;
	private String jobPosition;
	private int isFriend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public String getContactUserId() {
		return contactUserId;
	}

	public void setContactUserId(String contactUserId) {
		this.contactUserId = contactUserId;
	}

	public String getVoipId() {
		return voipId;
	}

	public void setVoipId(String voipId) {
		this.voipId = voipId;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getJobPosition() {
		return jobPosition;
	}

	public void setJobPosition(String jobPosition) {
		this.jobPosition = jobPosition;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
}
