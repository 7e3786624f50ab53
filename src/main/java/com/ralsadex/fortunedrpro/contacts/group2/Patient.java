/*
 * Patient record type that Gson parses from list responses, with every field inherited from
 * PatientInfo.
 */
package com.ralsadex.fortunedrpro.contacts.group2;

import com.jalroza.consultantionsdk.model.PatientInfo;

public class Patient extends PatientInfo {
	private static final long serialVersionUID = 9041658955128384226L;
}
