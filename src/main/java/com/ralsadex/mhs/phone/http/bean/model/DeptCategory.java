package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;
import java.util.List;

/**
 * A category of departments with the departments in it.
 */
public class DeptCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public List<Department> depts;
}
