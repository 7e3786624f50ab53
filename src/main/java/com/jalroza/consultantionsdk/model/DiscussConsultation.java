/*
 * Consultation record from ImConsultation extended with a DiscussGroup, which stays null until
 * set.
 */
package com.jalroza.consultantionsdk.model;

public class DiscussConsultation extends ImConsultation {

	private static final long serialVersionUID = 1L;
	
	public DiscussGroup discussGroup;
	
}
