/*
 * Serializable consultation record and base of DiscussConsultation, holding patient, doctor,
 * department, status and recent-message fields plus group-chat identifiers. Fields are public and
 * also wrapped by getters and setters, and several getters are aliases, such as getName and
 * getPatientName, which both return nickName. The shorter of the two field constructors delegates
 * to the longer one, passing zero, empty or null defaults for the IM extras. Fields that neither
 * constructor sets keep their declared initializers. toString prints a fixed subset of the fields.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;
import com.jalroza.messaging.model.GroupMember;

import java.io.Serializable;

public class ImConsultation extends Response implements Serializable {

	private static final long serialVersionUID = 1L;

	// COMMON
	public long id = 0;
	public long userId = 0;
	public String nickName = "";
	public long doctorId = 0;
	public long virtualDoctorId = 0;
	public String question = "";
	public int sex = 0;
	public int age = 0;
	public int deptId = 0;
	public String image = "";
	public long creatorId = 0;
	public long createTime = 0;
	public long updaterId = 0;
	public long updateTime = 0;

	/**
	 * Values for status; because status starts at 0, it matches STATE_CONSUL_UNCLOSE until it is
	 * set otherwise.
	 */
	public static final int STATE_CONSUL_UNCLOSE = 0;
	public static final int STATE_CONSUL_CLOSE = 1;
	public static final int STATE_CONSUL_NOPAY = 2;

	public int status = 0;

	public String userHeadPortrait = "";

	// IM
	public String doctorName = "";
	public String doctorHeadPortrait = "";
	public String deptName = "";
	public int identifying = 0;
	/**
	 * Values for haveReplied, which starts at 0 and so matches STATE_UNREPLY until it is set.
	 */
	public static final int STATE_UNREPLY = 0;
	public static final int STATE_REPLY = 1;
	public int haveReplied = 0;
	public int unReadNum = 0;
	public String recentMessage = "";
	public String doctorSubAccountName = "";
	public String userSubAccountName = "";
	public long ownerId = 0;
	public long recentMessageTime = 0;
	/**
	 * Unlike the fields above, channelName has no initializer and stays null unless it is set; the
	 * short constructor passes null for it explicitly.
	 */
	public String channelName;
	
	/**
	 * No constructor or setter here writes the fields from diseaseCourseId through groupType; they
	 * are reached only as public fields.
	 */
	public long diseaseCourseId;
	public int authorization;
	public GroupMember[] memberVoList;
	public String groupID;
	public String sessionID;
	public String memberName;
	public long memberId;
	public String groupHeadListStr;
	public int groupType;

	/**
	 * Neither constructor writes patientId or patientSubAccountName, so they keep their 0 and
	 * empty defaults; statusCode has no initializer and starts at 0.
	 */
	public long patientId = 0;
	public String patientSubAccountName = "";
	public int statusCode;

	/**
	 * Alias of getUnReadNum over the same unReadNum field.
	 */
	public int getUnreadCount() {
		return unReadNum;
	}

	/**
	 * Alias of getRecentMessage.
	 */
	public String getLastMessage() {
		return recentMessage;
	}

	/**
	 * Returns question, the same value as getQuestion.
	 */
	public String getDescription() {
		return question;
	}

	/**
	 * Both getName and the next getter return nickName, the same value as getNickName.
	 */
	public String getName() {
		return nickName;
	}

	public String getPatientName() {
		return nickName;
	}

	public int getPatientSex() {
		return sex;
	}

	public int getPatientAge() {
		return age;
	}

	/**
	 * Returns deptName, the same value as getDeptName.
	 */
	public String getDepartment() {
		return deptName;
	}

	/**
	 * Returns doctorId, which the long constructor fills from its doctorUserId argument.
	 */
	public long getDoctorUserId() {
		return doctorId;
	}
	
	
	public long getRecentMessageTime() {
		return recentMessageTime;
	}

	/**
	 * Changes the time alone; recentMessage is updated separately through setRecentMessage.
	 */
	public void setRecentMessageTime(long recentMessageTime) {
		this.recentMessageTime = recentMessageTime;
	}


	/**
	 * Leaves every field at its declared initializer, so most strings are empty and most numbers
	 * are 0. The channelName field and the group string and array fields are null.
	 */
	public ImConsultation() {

	}
	
	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	

	public String getDoctorSubAccountName() {
		return doctorSubAccountName;
	}

	public void setDoctorSubAccountName(String doctorSubAccountName) {
		this.doctorSubAccountName = doctorSubAccountName;
	}

	public int getHaveReplied() {
		return haveReplied;
	}

	public void setHaveReplied(int haveReplied) {
		this.haveReplied = haveReplied;
	}

	public String getUserHeadPortrait() {
		return userHeadPortrait;
	}

	public void setUserHeadPortrait(String userHeadPortrait) {
		this.userHeadPortrait = userHeadPortrait;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorHeadPortrait() {
		return doctorHeadPortrait;
	}

	public void setDoctorHeadPortrait(String doctorHeadPortrait) {
		this.doctorHeadPortrait = doctorHeadPortrait;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public int getIdentifying() {
		return identifying;
	}

	public void setIdentifying(int identifying) {
		this.identifying = identifying;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public String getRecentMessage() {
		return recentMessage;
	}

	public void setRecentMessage(String recentMessage) {
		this.recentMessage = recentMessage;
	}

	/**
	 * Delegates to the long constructor with identifying, haveReplied, unReadNum, ownerId and
	 * recentMessageTime all 0, recentMessage empty and channelName null. For example, a record
	 * built here reports getUnreadCount() as 0 and getLastMessage() as an empty string.
	 */
	public ImConsultation(long id, long userId, String nickName,
			long doctorId, String question, int sex, int age, int deptId,
			String image, long creatorId, long createTime, long updaterId,
			long updateTime, int status, String doctorSubAccountName,
			String userHeadPortrait, String doctorName,
			String doctorHeadPortrait, String deptName) {
		this(id, userId, nickName, doctorId, question, sex, age, deptId, image, creatorId, createTime, updaterId,
				updateTime, status, doctorSubAccountName, userHeadPortrait, doctorName, doctorHeadPortrait, deptName,
				0, 0, 0, "", 0, 0, null);
	}

	/**
	 * Copies each argument straight into its field with no checks, so a null string argument
	 * replaces the empty default with null. The doctorUserId argument goes to doctorId, and
	 * updaetTime goes to updateTime.
	 */
	public ImConsultation(long id, long userId, String nickName,
			long doctorUserId, String question, int sex, int age, int deptId,
			String image, long creatorId, long createTime, long updaterId,
			long updaetTime, int status, String doctorSubAccountName,
			String userHeadPortrait, String doctorName,
			String doctorHeadPortrait, String deptName, int identifying,int haveReplied,
			int unReadNum, String recentMessage,long ownerId,long recentMessageTime,String channelName) {
		super();
		this.id = id;
		this.userId = userId;
		this.nickName = nickName;
		this.doctorId = doctorUserId;
		this.question = question;
		this.sex = sex;
		this.age = age;
		this.deptId = deptId;
		this.image = image;
		this.creatorId = creatorId;
		this.createTime = createTime;
		this.updaterId = updaterId;
		this.updateTime = updaetTime;
		this.status = status;
		this.doctorSubAccountName = doctorSubAccountName;
		this.userHeadPortrait = userHeadPortrait;
		this.doctorName = doctorName;
		this.doctorHeadPortrait = doctorHeadPortrait;
		this.deptName = deptName;
		this.identifying = identifying;
		this.haveReplied=haveReplied;
		this.unReadNum = unReadNum;
		this.recentMessage = recentMessage;
		this.ownerId=ownerId;
		this.recentMessageTime=recentMessageTime;
		this.channelName = channelName;
	}

	/*****************************************************************************
	 * ********************************************************* <br/>
	 * 
	 * public GETTEES and SETTERS !!!!!!!!!
	 * 
	 * <br/>
	 ******************************************************************************
	 * *********************************************************/
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(long doctorId) {
		this.doctorId = doctorId;
	}

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Prints the fields from id through channelName in a fixed order under the label
	 * IMConsultantion, showing doctorId as doctorUserId. It leaves out virtualDoctorId,
	 * userSubAccountName, diseaseCourseId through groupType, patientId, patientSubAccountName and
	 * statusCode, and null strings print as null.
	 */
	public String toString() {
		StringBuilder inString = new StringBuilder();
		inString.append("IMConsultantion [id=");
		inString.append(id);
		inString.append(", userId=");
		inString.append(userId);
		inString.append(", nickName=");
		inString.append(nickName);
		inString.append(", doctorUserId=");
		inString.append(doctorId);
		inString.append(", question=");
		inString.append(question);
		inString.append(", sex=");
		inString.append(sex);
		inString.append(", age=");
		inString.append(age);
		inString.append(", deptId=");
		inString.append(deptId);
		inString.append(", image=");
		inString.append(image);
		inString.append(", creatorId=");
		inString.append(creatorId);
		inString.append(", createTime=");
		inString.append(createTime);
		inString.append(", updaterId=");
		inString.append(updaterId);
		inString.append(", updateTime=");
		inString.append(updateTime);
		inString.append(", status=");
		inString.append(status);
		inString.append(", userHeadPortrait=");
		inString.append(userHeadPortrait);
		inString.append(", doctorName=");
		inString.append(doctorName);
		inString.append(", doctorHeadPortrait=");
		inString.append(doctorHeadPortrait);
		inString.append(", deptName=");
		inString.append(deptName);
		inString.append(", identifying=");
		inString.append(identifying);
		inString.append(", haveReplied=");
		inString.append(haveReplied);
		inString.append(", unReadNum=");
		inString.append(unReadNum);
		inString.append(", recentMessage=");
		inString.append(recentMessage);
		inString.append(", doctorSubAccountName=");
		inString.append(doctorSubAccountName);
		inString.append(", ownerId=");
		inString.append(ownerId);
		inString.append(", recentMessageTime=");
		inString.append(recentMessageTime);
		inString.append(", channelName=");
		inString.append(channelName);
		inString.append("]");
		return inString.toString();
	}

}
