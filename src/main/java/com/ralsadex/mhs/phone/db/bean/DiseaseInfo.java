/*
 * Serializable bean for a disease entry with did, name, detail text and letter.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class DiseaseInfo implements Serializable {
    public Long did;
    public String name;
    public String detail;
    public String letter;
}
