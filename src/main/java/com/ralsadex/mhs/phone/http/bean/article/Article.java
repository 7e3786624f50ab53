package com.ralsadex.mhs.phone.http.bean.article;

import java.io.Serializable;

/**
 * Per its own comment, id may be an article, topic or ad id, so it does not identify an item
 * alone. isAdvertisement is an int flag.
 */
public class Article implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * 
     * <pre>
     * 类型
     * </pre>
     */
    public String type;
    /**
     * <pre>
     * 文章的id或者专题id或者广告id
     * </pre>
     */
    public long id;
    /**
     * <pre>
     * 标题
     * </pre>
     */
    public String title;
    /**
     * <pre>
     * 图片URL
     * </pre>
     */
    public String imageUrl;
    /**
     * <pre>
     * 摘要
     * </pre>
     */
    public String outline;
    /**
     * <pre>
     * 发布时间
     * </pre>
     */
    public String publishTime;
    /**
     * <pre>
     * 网页内容
     * </pre>
     */
    public String context;
    /**
     * 
     * <pre>
     * 获取的是否是广告
     * </pre>
     */
    public int isAdvertisement;
    /**
     * 评论数量
     */
    public int commentCount;
}
