package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DeptCategory;

import java.util.List;

/**
 * Subclassing keeps the List<DeptCategory> type argument available to Gson at runtime.
 */
class ListTypeToken extends TypeToken<List<DeptCategory>>
{

    final DoctorService2.DeptListWorker model;
    ListTypeToken(DoctorService2.DeptListWorker worker)
    {
        this.model = worker;
    }
}
