/*
 * Request carrying a list of ServiceItem entries in its services field, which is null until
 * assigned.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import com.ralsadex.mhs.android.service.data.TaskCallback;

import java.util.List;

public class UpdateServiceItemsRequest implements TaskCallback {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "UpdateDoctorServiceReq";

    public List<ServiceItem> services;

}
