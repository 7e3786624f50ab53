/*
 * Score summary parsed from the score endpoint: overall scores, a count and the per-item scores in
 * itemscoreList.
 */
package com.ralsadex.fortunedrpro.main.data;

import java.io.Serializable;

/**
 * 个人中心评价详情数据;
 * 医生综合评分
 */
public class ScoreSummary implements Serializable {

    private static final long serialVersionUID = 2936223844883613983L;

    public Long moduleId;

    public Double totalScore;

    public Double netScore;

    public Double reputationScore;

    public Integer count;

    public ItemScore[] itemscoreList;
}
