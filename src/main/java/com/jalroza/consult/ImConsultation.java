/*
 * Serializable holder for one consultation record, with patient, doctor, department, group-chat
 * and sub-account data kept as public fields. Only some fields have getter/setter pairs, and these
 * do no checking, so every field can equally be read or written directly. The two constructors
 * fill different subsets of fields. A field a constructor skips keeps its declaration initializer,
 * which is 0, an empty string or, where there is no initializer, null.
 */
package com.jalroza.consult;

import com.hisun.phone.core.voice.model.Response;
import com.jalroza.messaging.model.GroupMember;

import java.io.Serializable;

public class ImConsultation extends Response implements Serializable {
	/**
	 * Explicit version id for Java serialization, so instances can be read back while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 订单未回答 */
	public static final int STATE_UNREPLY = 0;

	/** 订单回答 */
	public static final int STATE_REPLY = 1;

	/** 订单关闭 */
	public static final int STATE_CONSUL_CLOSE = 1;

	/** 订单未关闭 */
	public static final int STATE_CONSUL_UNCLOSE = 0;

	/** 订单未支付 */
	public static final int STATE_CONSUL_NOPAY =  2;  
	
	public long id = 0;
	public long userId = 0;
	public long patientId = 0;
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
	 * Of the status constants above, STATE_REPLY and STATE_CONSUL_CLOSE both equal 1, and
	 * STATE_UNREPLY and STATE_CONSUL_UNCLOSE both equal 0. Only STATE_CONSUL_NOPAY (2) is
	 * distinct, so a stored 1 matches either pair.
	 */
	public int status = 0;
	/**
	 * Has no initializer, so it is 0 unless set. The long constructor does not set it, and it
	 * stays 0 there.
	 */
	public long memberId;
	public String doctorSubAccountName;
	public String sessionID;
	public String memberName;
	public int groupType;
	/**
	 * Stays null until assigned, since neither constructor sets it.
	 */
	public GroupMember[] memberVoList;
	public int authorization;
	public String groupID;
	public String groupHeadListStr;
	public long diseaseCourseId;
	public String userHeadPortrait = "";
	public String doctorName = "";
	public String doctorHeadPortrait = "";
	public String deptName = "";
	public String patientSubAccountName = "";
	public String userSubAccountName = "";
	
	/**
	 * Only some fields have accessors. patientId, sessionID, the group fields, and the patient and
	 * user sub-account names can be reached only through their public fields.
	 */
	public String getDoctorSubAccountName() {
		return doctorSubAccountName;
	}

	public void setDoctorSubAccountName(String doctorSubAccountName) {
		this.doctorSubAccountName = doctorSubAccountName;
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

	/**
	 * Repeats most of the field initializers. It also sets memberId and doctorSubAccountName, so
	 * doctorSubAccountName is "" rather than null, while sessionID, memberName, groupID and
	 * groupHeadListStr stay null.
	 */
	public ImConsultation() {
		id = 0;
		userId = 0;
		doctorId = 0;
		deptId = 0;
		creatorId = 0;
		updaterId = 0;
		nickName = "";
		question = "";
		sex = 0;
		age = 0;
		image = "";
		createTime = 0;
		updateTime = 0;
		status = 0;
		memberId = 0;
		doctorSubAccountName = "";
		userHeadPortrait = "";
		doctorName = "";
		doctorHeadPortrait = "";
		deptName = "";
	}
	
	/**
	 * Copies all nineteen arguments one to one. patientId, virtualDoctorId, memberId and the
	 * session and group fields are not parameters and keep their defaults. A null String argument
	 * is stored as null instead of the empty-string default.
	 */
	public ImConsultation(long id, long userId, String nickName,
			long doctorId, String question, int sex, int age, int deptId,
			String image, long creatorId, long createTime, long updaterId,
			long updateTime, int status, String doctorSubAccountName,
			String userHeadPortrait, String doctorName,
			String doctorHeadPortrait, String deptName) {
		super();
		this.id = id;
		this.userId = userId;
		this.nickName = nickName;
		this.doctorId = doctorId;
		this.question = question;
		this.sex = sex;
		this.age = age;
		this.deptId = deptId;
		this.image = image;
		this.creatorId = creatorId;
		this.createTime = createTime;
		this.updaterId = updaterId;
		this.updateTime = updateTime;
		this.status = status;
		this.doctorSubAccountName = doctorSubAccountName;
		this.userHeadPortrait = userHeadPortrait;
		this.doctorName = doctorName;
		this.doctorHeadPortrait = doctorHeadPortrait;
		this.deptName = deptName;
	}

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
	 * Prints the same nineteen fields the long constructor sets, with doctorId labelled
	 * doctorUserId. patientId, memberId, sessionID and the group fields are left out.
	 */
	@Override
	public String toString() {
		return "IMConsultantion [id=" + id + ", userId=" + userId
				+ ", nickName=" + nickName + ", doctorUserId=" + doctorId
				+ ", question=" + question + ", sex=" + sex + ", age=" + age
				+ ", deptId=" + deptId + ", image=" + image + ", creatorId="
				+ creatorId + ", createTime=" + createTime + ", updaterId="
				+ updaterId + ", updateTime=" + updateTime + ", status="
				+ status + ", userHeadPortrait=" + userHeadPortrait
				+ ", doctorName=" + doctorName + ", doctorHeadPortrait="
				+ doctorHeadPortrait + ", deptName=" + deptName
				+ ", doctorSubAccountName=" + doctorSubAccountName + "]";
	}
	
}
