package com.ralsadex.mhs.phone;

/**
 * Names of the intent extras that pass page parameters between activities.
 */
public class ParamKeys {

	/** The fragment class a wrapper activity hosts (a Serializable Class). */
	public static final String CLASS_KEY = "class_key";
	public static final String ACTION_KEY = "action_key";
	public static final String DISEASE_ID_KEY = "disease_id_key";
	public static final String DRUG_ID_KEY = "drug_id_key";
	public static final String DRUG_NAME_KEY = "drug_name_key";
}
