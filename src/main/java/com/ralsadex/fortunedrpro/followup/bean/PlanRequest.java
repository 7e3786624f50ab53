/*
 * Serializable paging request for follow-up plan records that names the user, doctor and consult
 * along with the page number and page size.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import java.io.Serializable;

/**
 * 随访计划记录
 */
public class PlanRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public long userId;        // 用户ID USER_ID
    public long doctorUserId;// 医生
    // 用户所属咨询单id长
    public long consultId;
    public int currentPage;
    public int pageSize;

    private final static String TAG = "PlanReq";
}
