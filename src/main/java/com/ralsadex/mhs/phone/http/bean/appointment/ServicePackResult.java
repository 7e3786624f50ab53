/*
 * Bundles a count and a list of ServicePack orders as one ResultData; until assigned, count is 0
 * and data null.
 */
package com.ralsadex.mhs.phone.http.bean.appointment;

import com.ralsadex.mhs.android.service.data.ResultData;
import java.util.List;

/**
 * A page of service pack orders.
 */
public class ServicePackResult implements ResultData {
    private static final long serialVersionUID = 1L;

    public int count;
    public List<ServicePack> data;
}
