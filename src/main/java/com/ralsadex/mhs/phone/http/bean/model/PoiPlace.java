package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * A drugstore found near a location.
 */
public class PoiPlace implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String address;
}
