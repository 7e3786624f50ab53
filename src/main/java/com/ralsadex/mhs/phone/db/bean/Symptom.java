/*
 * Serializable bean for a symptom, with its sid, symptom text and part. The fields are public and
 * also have getters and setters, and serialVersionUID is fixed.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class Symptom implements Serializable {

	private static final long serialVersionUID = 7311627545094845758L;
	
	public Long sid;
	public String symptom;
	public String part;
	
	public Long getSid() {
		return sid;
	}
	public void setSid(Long sid) {
		this.sid = sid;
	}
	public String getSymptom() {
		return symptom;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
	public String getPart() {
		return part;
	}
	public void setPart(String part) {
		this.part = part;
	}
	 
}
