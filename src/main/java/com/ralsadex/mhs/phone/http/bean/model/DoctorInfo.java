/*
 * Serializable bean naming a doctor with city, hospital and department; deptId is a String while
 * id and hospitalId are long.
 */
package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * A doctor and where he works.
 */
public class DoctorInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String city;
    public long hospitalId;
    public String hospitalName;
    public String deptId;
    public String deptName;
}
