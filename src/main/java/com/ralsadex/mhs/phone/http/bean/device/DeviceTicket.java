/*
 * Result data from the device ticket request: a numeric id, the device id and the ticket string.
 */
package com.ralsadex.mhs.phone.http.bean.device;

import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * 请求设备票据接口的返回数据
 *
 */
public class DeviceTicket implements ResultData {

    private static final long serialVersionUID = 1L;

    public long id;
    public String devId;
    public String ticket;
}
