/*
 * An ArrayList of AppointmentDay groups that also implements ResultData, so the whole date-grouped
 * list serves as one result object.
 */
package com.ralsadex.mhs.phone.http.bean.appointment2;

import java.util.ArrayList;

import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * 按日期分组的预约列表数据
 * 
 */
public class AppointmentDayList extends ArrayList<AppointmentDay> implements ResultData {
    private static final long serialVersionUID = 1L;
}
