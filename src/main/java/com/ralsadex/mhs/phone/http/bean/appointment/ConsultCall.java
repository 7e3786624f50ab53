package com.ralsadex.mhs.phone.http.bean.appointment;

import java.io.Serializable;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;

/**
 * An appointment of a consultation call, with the seconds already talked.
 */
public class ConsultCall extends ConsultAppointment implements Serializable {
    private static final long serialVersionUID = 1L;

    public int callTime;
}
