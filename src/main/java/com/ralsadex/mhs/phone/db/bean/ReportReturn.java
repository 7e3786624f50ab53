/*
 * Serializable bean for a returned report, holding an id and a title.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * 返回报告类
 */

public class ReportReturn implements Serializable {
    private static final String TAG = "ReportReturnBean";
    public int id;
    public String reportTitle;

    private static final long serialVersionUID = 1L;
}
