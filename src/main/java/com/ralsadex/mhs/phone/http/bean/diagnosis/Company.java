/*
 * Describes a company by name, alias and a separate name. id and companyId are boxed Longs, so
 * either stays null when no value is set.
 */
package com.ralsadex.mhs.phone.http.bean.diagnosis;

import java.io.Serializable;

/**
 * 公司描述
 *  
 */
public class Company implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Id
     */
    public Long id;
    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 公司名称别名
     */
    public String aliasName;
    /**
     * 名称
     */
    public String name;
    /**
     * 公司id
     */
    public Long companyId;

}
