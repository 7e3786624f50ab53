package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;

/**
 * Unlike the other services, this one keeps no context and logs nothing.
 */
public class PksService extends DataExecutor {


    private static final String TAG = "ServicePksService";


    public void submitPksDefault( ResultListener listener) {
        execute(new ServicePackTasks.ServicePackListTask(listener, null, null));
    }


    public void submitPksWithBean(PagedIdBean pb , ResultListener cb) {
        execute(new ServicePackTasks.DoctorSearchTask(cb, pb));
    }

    public void submitPksRange(long begin, long end, ResultListener listener) {
        // begin and end are boxed to Long and passed in that order.
        execute(new ServicePackTasks.ComboByPackTask(listener, begin, end));
    }



}
