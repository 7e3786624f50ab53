/*
 * Serializable bean for a named drug group that holds an array of DrugSimpleItem, each giving one
 * drug's id, name, alias, and company id and name.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class DrugGroup implements Serializable {

    public Long id;
    public String name;
    public String name2;

    public DrugSimpleItem[] drugSimpleList;

    public static class DrugSimpleItem implements Serializable {
        public Long id;
        public String name;
        public String aliasName;
        public Long companyId;
        public String companyName;

    }
}
