/*
 * ArrayList of DoctorService that is also a ResultData, so a service list can stand where a
 * ResultData is expected.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import com.ralsadex.mhs.android.service.data.ResultData;

import java.util.ArrayList;

public class DoctorServiceList extends ArrayList<DoctorService> implements ResultData {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "GetDoctorServiceInfoResp";

}
