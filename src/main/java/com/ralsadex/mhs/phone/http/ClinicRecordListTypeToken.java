/*
 * Gson type token that fixes List<CaseFile> as the parse target for the medical record list,
 * holding the list task that creates it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;

import java.util.List;

/**
 * Gson 解析列表时使用的类型
 */
class ClinicRecordListTypeToken extends TypeToken<List<CaseFile>> {
    final ClinicServiceTasks.ListMedicalRecords_r task;

    ClinicRecordListTypeToken(ClinicServiceTasks.ListMedicalRecords_r task){
        this.task = task;
    }
}
