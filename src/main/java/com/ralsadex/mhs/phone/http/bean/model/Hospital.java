package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;
import java.util.List;

/**
 * A hospital and the departments it offers consultations in.
 */
public class Hospital implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public List<HospitalDept> cousults;
}
