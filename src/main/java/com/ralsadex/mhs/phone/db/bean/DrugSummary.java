/*
 * Serializable bean holding a drug's name, letter and genicid.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class DrugSummary implements Serializable {

	public String name;
	public String letter; 
	public Long genicid;

}
