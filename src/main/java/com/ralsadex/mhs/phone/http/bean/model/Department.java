package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * A department of a hospital.
 */
public class Department implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
}
