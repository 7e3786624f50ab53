/*
 * Holds the consultation charge list that Gson fills from the charge-info JSON response.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import java.io.Serializable;

public class ChargeInfoResponse implements Serializable  {
	private static final long serialVersionUID = 5534738082060026065L;

	public ConsultationInfo[] data;
}
