package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * A person a booking is made for.
 */
public class Subscriber implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String subscriberName;
    public String subscriberIdcard;
    public String subscriberCellphone;
}
