/*
 * One evaluation entry that Gson fills from the data array of an EvaluationPage response.
 */
package com.ralsadex.fortunedrpro.main.data;

import java.io.Serializable;

/**
 * 个人中心评价列表项;
 */
public class Evaluation implements Serializable {

    private static final long serialVersionUID = -8816345755963924746L;

    public Long id;

    public String userName;

    public String content;

    public Double score;

    public Long evaluateTime;

}
