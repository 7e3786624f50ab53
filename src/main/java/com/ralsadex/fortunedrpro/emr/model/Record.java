/*
 * Holds one mutable record with id, code, title, note, detail, date, remark and synced and deleted
 * flags, and sorts by id descending through compareId.
 */
package com.ralsadex.fortunedrpro.emr.model;

public class Record implements Comparable {
	
	/**
	 * String fields start as empty strings, but the setters accept null.
	 */
	private int id = 0;
	private String code = "";
	private String title = "";
	private String note = "";
	private String detail = "";
	private String date = "";
	private String remark = "";
	private boolean synced = false;
	private boolean deleted = false;
	
	@Override
	public int compareTo(Object obj) {
		
		// The argument must be a Record or the cast throws ClassCastException; with
		// Collections.sort, ids 3, 9, 5 come out as 9, 5, 3.
		return compareId((Record)obj);
	}
	
	/**
	 * Orders by id, greater ids first: -1 when this id is greater, 1 when smaller, 0 when equal.
	 */
	public int compareId(Record obj) {
		
		// Uses comparisons rather than subtraction, so ids far apart, such as Integer.MIN_VALUE
		// and 1, cannot overflow into the wrong sign.
		return (getId() > obj.getId()) ? -1 : ((getId() < obj.getId()) ? 1 : 0);
	}
	
	public int getId() {
		
		return id;
	}
	
	public void setId(int id) {
		
		this.id = id;
	}
	
	public String getCode() {
		
		return code;
	}
	
	public void setCode(String code) {
		
		this.code = code;
	}
	
	public String getTitle() {
		
		return title;
	}
	
	public void setTitle(String title) {
		
		this.title = title;
	}
	
	public String getNote() {
		
		return note;
	}
	
	public void setNote(String note) {
		
		this.note = note;
	}
	
	public String getDetail() {
		
		return detail;
	}
	
	public void setDetail(String detail) {
		
		this.detail = detail;
	}
	
	public String getDate() {
		
		return date;
	}
	
	public void setDate(String date) {
		
		this.date = date;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public boolean isSynced() {
		
		return synced;
	}
	
	public void setSynced(boolean isSynced) {
		
		synced = isSynced;
	}
	
	public boolean isDeleted() {
		
		return deleted;
	}
	
	public void setDeleted(boolean isDeleted) {
		
		deleted = isDeleted;
	}
	
	public String toString() {
		
		// With id 4, title Flu and deleted false this gives ---> id[4]. Flu [false]; a null title
		// appears as null.
		StringBuffer buffer = new StringBuffer("---> ");
		buffer.append("id[").append(id).append("]. ");
		buffer.append(title);
		buffer.append(" [").append(deleted).append("]");
		return buffer.toString();
	}

}
