/*
 * Serializable description of one doctor service. It defaults to type 0, price 15, 15 minutes and
 * status 0, and holds a textual price rule beside a structured DoctorServicePriceRule and a list
 * of ServerPkService combo items.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkService;

import java.io.Serializable;
import java.util.List;

public class DoctorService implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;    /**主键*/
    
    public int serviceType = 0;    //服务类型
    
    public float price = 15;    //预约单价
    
    public int duration = 15;    /**服务时长，单位为分钟*/
    
    public int orderCount;    /**服务（用于查询）被预约次数*/
    
    public String priceRule;    //价格规则
    
    public DoctorServicePriceRule priceRules;

    public int status = 0;    //状态  0，正常，1失效
    
    public float minPrice; // 精品套外加项
    
    public List<ServerPkService> comboPKItems; // 套餐内项目
    
    public static class DoctorServicePriceRule implements Serializable {
        private static final long serialVersionUID = 1L;
        
        public int duration = 15;    /**服务时长，单位为分钟*/
        /**
         * The three channel durations default to -1, unlike the 15-minute overall duration, so a
         * channel that was never set reads -1 rather than 0.
         */
        public int imDuration = -1;    /**网络问诊时长，单位为分钟*/
        public int telDuration = -1;    /**电话问诊时长，单位为分钟*/
        public int videoDuration = -1;    /**视频问诊时长，单位为分钟*/
        public int numLimit = 30;    /**最大服务条数*/ 
        /**
         * Stored as a fraction: applied to the default price of 15, the default ratio 0.2 gives
         * 3.0.
         */
        public float cost = 0.2f;    /**平台提成(比例)*/
    }
    
}
