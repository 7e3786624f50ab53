/*
 * Serializable wrapper around a long consultation id, which defaults to 0.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

/**
 * consultation id
 */
public class ConsultationId  implements Serializable {
	public ConsultationId(){}
	
	public ConsultationId(long id) {	  
		this.id = id;	   
	}
	private static final long serialVersionUID = 1L;
	public long id = 0;
	   
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	@Override	
	public String toString() {
		// Concatenating with an empty string yields the id in decimal, e.g. 42 gives "42".
		return "" + id;
	}
}
