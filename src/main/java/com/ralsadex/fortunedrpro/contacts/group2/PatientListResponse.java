/*
 * Gson target for patient list bodies: an updateTime string plus the patient array that callbacks
 * receive.
 */
package com.ralsadex.fortunedrpro.contacts.group2;

import java.io.Serializable;

public class PatientListResponse implements Serializable {
	private static final long serialVersionUID = 8041658955128384226L;
	
	public String updateTime;
	public Patient[] data;
}
