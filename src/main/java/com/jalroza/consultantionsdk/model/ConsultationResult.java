/*
 * Response subtype holding the outcome of a consultation request as a numeric code, a message and
 * a suggested solution. The public constants name codes in the 123xx range that callers can
 * compare errCode against.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;

import java.io.Serializable;

public class ConsultationResult extends Response implements Serializable{
	/**
	 * The named codes run 12301 to 12304 and then 12306; no constant here uses 12305.
	 */
	public static final int CONSULTANTION_HAVE_REPLY = 12301;
	public static final int CONSULTANTION_INFO_ERROR = 12302;	
	public static final int CONSULTANTION_CLOSED = 12303;
	public static final int CONSULTANTION_UNCLOSED = 12304;//会诊未关闭
	public static final int CONSULTANTION_HAVE_DOC_REPLY = 12306;//回复过专家的会诊
	
	
	public ConsultationResult(int errCode, String errMsg, String errSolution) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.errSolution = errSolution;
	}
	
	private static final long serialVersionUID = 1L;
	public int errCode = 0;
	public String errMsg = "";
	public String errSolution = "";
	
	/**
	 * Returns the int code widened to long, so comparing it with the int constants still works,
	 * e.g. 12303 equals CONSULTANTION_CLOSED.
	 */
	public long getErrCode() {
		return errCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public String getErrSolution() {
		return errSolution;
	}
	public void setErrSolution(String errSolution) {
		this.errSolution = errSolution;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
}
