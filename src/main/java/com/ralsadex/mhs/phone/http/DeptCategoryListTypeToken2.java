/*
 * Gson TypeToken that keeps the generic type List<DeptCategory> available at runtime and holds the
 * DoctorService2.DeptListWorker that created it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DeptCategory;

import java.util.List;

class DeptCategoryListTypeToken2 extends TypeToken<List<DeptCategory>>
{

    final DoctorService2.DeptListWorker model;
    DeptCategoryListTypeToken2(DoctorService2.DeptListWorker worker)
    {
        this.model = worker;
    }
}
