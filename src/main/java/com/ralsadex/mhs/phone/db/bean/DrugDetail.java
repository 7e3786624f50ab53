/*
 * Serializable bean for a drug with id, name, alias, company id and name, letter and genicid;
 * serialVersionUID is fixed at 1.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class DrugDetail implements Serializable {


	private static final long serialVersionUID = 1L;
	public Long id;
	public String name;
	public String aliasName;
	public Long companyId;
	public String companyName;
	public String letter;
	
	public Long genicid;
}
