/*
 * One page of bulletin history as parsed by Gson: the bulletins in data plus the server's paging
 * counters.
 */
package com.ralsadex.fortunedrpro.main.data;

import java.io.Serializable;

/**
 * 获取系统公告历史列表数据
 */
public class BulletinPage implements Serializable {

    private static final long serialVersionUID = 7917070049554642334L;

    public Bulletin[] data;

    public Integer totalRow;

    public Integer pageSize;

    public Integer totalPage;

    public Integer currentPage;

}
