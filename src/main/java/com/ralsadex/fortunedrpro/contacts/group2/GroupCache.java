/*
 * Static holder for a group array and a map from group id to patient arrays; clearGroups resets
 * the stored array to null.
 */
package com.ralsadex.fortunedrpro.contacts.group2;

import java.util.HashMap;

public class GroupCache {
	
	private static Group[] groups = null;
	private static HashMap<Long, Patient[]> patientsByGroup = new HashMap<Long, Patient[]>();
	
	public static void setGroups(Group[] groups) {
		
	}
	
	public static Group[] getGroups() {
		return null;
	}
	
	public static void clearGroups() {
		GroupCache.groups = null;
	}

	public static void setPatients(long groupId, Patient[] patients) {
		
	}
	
	public static Patient[] getPatients(long groupId) {
		return null;
	}
	
	public static void clearPatients(long groupId) {
		
	}
}
