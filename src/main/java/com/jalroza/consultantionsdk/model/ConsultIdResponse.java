/*
 * Response subtype carrying a single consultation id, set by the constructor or setId; the field
 * is public and can also be written directly.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;

import java.io.Serializable;

public class ConsultIdResponse extends Response implements Serializable{
	
	public ConsultIdResponse(long id) {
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
}
