package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * A drug recommended to the user.
 */
public class RecommendDrugInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
}
