/*
 * A case record as a ResultData, with private fields behind getters and setters. It holds the ids
 * of the case, the consultation, the doctor and the patient, along with the creation time and text
 * for the condition, the symptoms and related drugs. toString lists every field in declaration
 * order.
 */
package com.ralsadex.mhs.phone.http.bean.record;

import com.ralsadex.mhs.android.service.data.ResultData;

public class CaseFile implements ResultData {
	private static final long serialVersionUID = 1L;
	/**
	 * 病例ID
	 */
	private int id; 
	/**会话ID**/
	private String consultId;
	/**
	 * 医生id
	 */
	private int doctorId;
	/**
	 * 会员ID
	 */
	private int patientId;
	/**
	 * 创建时间
	 */
	private long createTime;
	/**
	 * 病情描述
	 */
	private String consultContent;
	
	/**
	 * 相关药品
	 */
	private String relatedDrugs;
	/**
	 * 症状描述
	 */
	private String consultDesc;
	
	
	/**
	 * The case, doctor and patient ids are int rather than long, so values above 2147483647 cannot
	 * be stored in them.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public int getPatientId() {
		return patientId;
	}
	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}
	public String getConsultContent() {
		return consultContent;
	}
	public void setConsultContent(String consultContent) {
		this.consultContent = consultContent;
	} 
	public String getRelatedDrugs() {
		return relatedDrugs;
	}
	public void setRelatedDrugs(String relatedDrugs) {
		this.relatedDrugs = relatedDrugs;
	}
	
	public String getConsultDesc() {
		return consultDesc;
	}
	public void setConsultDesc(String consultDesc) {
		this.consultDesc = consultDesc;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * Unlike the other ids, consultId is a String and is stored exactly as given.
	 */
	public String getConsultId() {
		return consultId;
	}
	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}
	/**
	 * String concatenation prints null fields as the word null, so a missing consultId gives
	 * consultId=null.
	 */
	@Override
	public String toString() {
		return "CaseFile [id=" + id + ", consultId=" + consultId
				+ ", doctorId=" + doctorId + ", patientId=" + patientId
				+ ", createTime=" + createTime + ", consultContent="
				+ consultContent + ", relatedDrugs=" + relatedDrugs + ", consultDesc="
				+ consultDesc + "]";
	}
	
}
