/*
 * Serializable service entry whose only constructor sets the service type. Price and minimum price
 * default to 1. It holds a textual price rule beside a structured ServicePriceRule, and an array
 * of named ServicePriceItem entries, each with its own status.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class ServiceItem implements Serializable {
    private static final long serialVersionUID = 6970891786677791561L;

    public long id;
    
    public int priceType;
    public String priceRule;
    public ServicePriceRule mPriceRule;
    
    public double price = 1;

    public ServicePriceItem[] mPriceRules;
    
    public long duration;    /**服务时长，单位为分钟*/    
    
    public long orderCount;    /**服务（用于查询）被预约次数*/
    
    public int status = 0;    //状态  0，正常，1失效
    
    public double minPrice = 1;    //最低价格
    
    public int serviceType;
    
    /**
     * Being the only constructor, it removes the implicit no-argument one, so new ServiceItem()
     * does not compile and every instance starts with a chosen type.
     */
    public ServiceItem(int type) {
    	serviceType = type;
    }
    
    public static class ServicePriceRule implements Serializable {
        private static final long serialVersionUID = 2811273058960020079L;
        
        /**
         * Only duration has a default here. The other durations, numLimit and cost start at 0,
         * unlike DoctorServicePriceRule, where the channel durations start at -1, numLimit at 30
         * and cost at 0.2.
         */
        public int duration = 15;    //服务时长，单位为分钟
        public int imDuration;    /**网络问诊时长，单位为分钟*/
        public int telDuration;    /**电话问诊时长，单位为分钟*/
        public int videoDuration;    /**视频问诊时长，单位为分钟*/
        public int numLimit;    /**最大服务条数*/ 
        public double cost;    /**平台提成(比例)*/
    }

    public static class ServicePriceItem implements Serializable {
        private static final long serialVersionUID = 2821273058960020078L;
        
        public long id;
        public String name;
        public int status = 0; //状态  0，正常，1失效
    }
}
