package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * An evaluation a patient gave a doctor.
 */
public class DoctorEvaluation implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String userName;
    public String instruction;
    public long createTime;
}
