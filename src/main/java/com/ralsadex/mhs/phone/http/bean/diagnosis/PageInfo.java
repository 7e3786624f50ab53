/*
 * Paging counters shared by paged results such as DiseaseSearchResult. All of them are boxed
 * Longs, so a missing counter is null rather than zero.
 */
package com.ralsadex.mhs.phone.http.bean.diagnosis;

import java.io.Serializable;

/**
 * 分页数据之页码相关信息
 * 
 */
public class PageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 当前的页码
     */
    public Long currentPage;

    /**
     * 页大小
     */
    public Long pageSize;

    /**
     * 总的页数
     */
    public Long totalPage;

    /**
     * 总的数据行数
     */
    public Long totalRow;
}
