package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * A department a hospital offers consultations in.
 */
public class HospitalDept implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
}
