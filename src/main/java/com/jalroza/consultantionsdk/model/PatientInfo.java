/*
 * Serializable patient record with boxed numbers, so each can be null rather than 0;
 * GroupMessage.getPatient turns the whole object into JSON.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

public class PatientInfo implements Serializable{	 
	private static final long serialVersionUID = 9041658955128384226L;
    public Long patientId; 
    public Integer sex;  
    public Integer age;  
    public String msg;  
	public String name;  
    public String headPortrait;  
    public String firstLetter; 
    public Long groupId;  
    public Integer deleted;   
 

}
