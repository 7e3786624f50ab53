package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * Where to look for hospitals: a city, or a point and a radius, with the page wanted.
 */
public class LocationQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    public long cityId;
    public double lat;
    public double lon;
    public int raidus;
    public int pageNum;
    public int pageSize;
}
