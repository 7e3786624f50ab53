/*
 * Serializable bean for one drug's details: id, names, company, picture URL, and any further
 * attributes kept in a string-to-string map.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;
import java.util.Map;

public class DrugInfo implements Serializable {
    public Long id;
    public String name;
    public String aliasName;
    public Long companyId;
    public String companyName;
    public String englishName;
    public String picUrl;

    public Map<String, String> drugAttrMap;
}
