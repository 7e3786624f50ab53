/*
 * Page result whose items are ImConsultation objects, adding only a serialVersionUID.
 */
package com.jalroza.consultantionsdk.model;

import com.ralsadex.mhs.phone.http.bean.PageResult;

public class ConsultantListResult extends PageResult<ImConsultation> {
	private static final long serialVersionUID = 1L;
}
