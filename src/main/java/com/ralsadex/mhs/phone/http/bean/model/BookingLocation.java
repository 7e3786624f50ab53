package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * The city, hospital, department and doctor a booking is made at.
 */
public class BookingLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    public Long cityId;
    public String city;
    public Long hospitalId;
    public String hospital;
    public Long roomId;
    public String room;
    public Long doctorId;
    public String doctor;
}
