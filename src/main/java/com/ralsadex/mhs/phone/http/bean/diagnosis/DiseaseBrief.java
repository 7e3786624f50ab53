/*
 * A short disease catalog entry with a nullable Long id, a name and a brief introduction.
 */
package com.ralsadex.mhs.phone.http.bean.diagnosis;

import java.io.Serializable;

/**
 * 疾病目录信息简要描述
 * 
 */
public class DiseaseBrief implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 疾病id
     */
    public Long id;
    /**
     * 疾病名称
     */
    public String name;
    /**
     * 疾病简要介绍
     */
    public String brief;    
 
}
