/*
 * Response subtype carrying a single integer status, set by the constructor and read through
 * getStatus or the public field.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;

import java.io.Serializable;

public class StatusResponse extends Response implements Serializable{
	
	public StatusResponse(int status) {
		this.status = status;
	}
	
	private static final long serialVersionUID = 1L;
	public int status = 0;
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
