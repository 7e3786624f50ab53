package com.ralsadex.mhs.phone.http.bean.article;

import java.io.Serializable;

/**
 * <pre>
 * 分类类型
 * </pre>
 * 
 */
public class Category implements Serializable {
    /**
     * id is a primitive long, so a missing value reads as 0 rather than null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 
     * <pre>
     * 分类ID
     * </pre>
     */
    public long id;
    /**
     * 
     * <pre>
     * 分类名称
     * </pre>
     */
    public String name;
    /**
     * 
     * <pre>
     * 分类类型
     * </pre>
     */
    public String code;
    /**
     * 
     * <pre>
     * 状态
     * </pre>
     */
    public int status;
}
