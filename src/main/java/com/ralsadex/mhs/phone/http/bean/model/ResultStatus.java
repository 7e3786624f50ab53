package com.ralsadex.mhs.phone.http.bean.model;

import java.io.Serializable;

/**
 * The status a call answers with (0 means success) and, for lists, the total count.
 */
public class ResultStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public int total;
}
