/*
 * One scored item inside a ScoreSummary's itemscoreList, with its total and weight as Gson parsed
 * them.
 */
package com.ralsadex.fortunedrpro.main.data;

import java.io.Serializable;

/**
 * 个人中心评价详情列表项.
 */
public class ItemScore implements Serializable {

    private static final long serialVersionUID = 8244630168358881173L;

    public Long moduleId;

    public Integer itemId;

    public String itemName;

    public Double total;

    public Double weight;
}
