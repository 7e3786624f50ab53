package com.ralsadex.mhs.phone.http.bean.appointment;

import com.ralsadex.mhs.android.service.data.TaskCallback;

/**
 * The order and appointment to cancel.
 */
public class AppointmentOrder implements TaskCallback {
    private static final long serialVersionUID = 1L;

    public long orderId;
    public long appointmentId;
}
