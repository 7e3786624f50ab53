package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * A search for drugstores near a location.
 */
public class NearDrugstoreRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String currentLocation;
    public String keyWords;
    public int radius;
    public int pageNum;
    public int pageSize;
}
