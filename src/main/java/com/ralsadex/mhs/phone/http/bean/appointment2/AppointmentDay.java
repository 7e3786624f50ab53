/*
 * Holds one date string and the ConsultAppointment entries for that date; AppointmentDayList
 * collects these day groups.
 */
package com.ralsadex.mhs.phone.http.bean.appointment2;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的预约列表
 * 
 */
public class AppointmentDay implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 日期
     */
    public String date;

    public List<ConsultAppointment> orderAppointments;

}
