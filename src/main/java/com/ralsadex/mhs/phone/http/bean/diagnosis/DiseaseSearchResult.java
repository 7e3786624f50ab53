/*
 * Carries one page of symptom-diagnosis search results. Paging counters come from PageInfo, and
 * data holds the diseases on this page.
 */
package com.ralsadex.mhs.phone.http.bean.diagnosis;

import java.io.Serializable;

/**
 * 症状诊断搜索结果描述
 * 
 */
public class DiseaseSearchResult extends PageInfo implements Serializable {
    private static final long serialVersionUID = 1L;  
    
    /**
     * 疾病信息列表
     */
    public DiagnosisItem[] data;
    
    /**
     * Each item pairs a disease id and name with a description and a probability. Every field is
     * boxed, so any of them can be null.
     */
    public static class DiagnosisItem implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * 疾病id
         */
        public Long id;
        /**
         * 疾病描述
         */
        public String desc;
        /**
         * 疾病概率
         */
        public Double probability;
        /**
         * 疾病名称
         */
        public String name;
    }
}
