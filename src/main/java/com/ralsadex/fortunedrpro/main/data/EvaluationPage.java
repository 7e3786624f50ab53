/*
 * Gson target for one page of evaluations, with the entries in data and the server's paging
 * counters.
 */
package com.ralsadex.fortunedrpro.main.data;

import java.io.Serializable;

/**
 * 个人中心评价列表分页数据;
 */
public class EvaluationPage implements Serializable {

    private static final long serialVersionUID = 587388093342734601L;

    public Evaluation[] data;

    public Integer totalRow;

    public Integer pageSize;

    public Integer totalPage;

    public Integer currentPage;
}
