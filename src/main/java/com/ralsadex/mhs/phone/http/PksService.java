/*
 * Starts service pack requests by handing ServicePackTasks workers to DataExecutor.execute, each
 * built with the listener first and the request values after it.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;

public class PksService extends DataExecutor {


    private static final String TAG = "ServicePksService";


    public void listServicePacks( ResultListener listener) {
        // The two trailing nulls fill the argument positions the list task is built with.
        execute(new ServicePackTasks.ServicePackListTask(listener, null, null));
    }


    public void searchPackDoctors(PagedIdBean pb , ResultListener cb) {
        execute(new ServicePackTasks.DoctorSearchTask(cb, pb));
    }

    public void loadPackCombos(long doctorId, long packId, ResultListener listener) {
        // doctorId and packId are boxed to Long and passed in that order.
        execute(new ServicePackTasks.ComboByPackTask(listener, doctorId, packId));
    }



}
