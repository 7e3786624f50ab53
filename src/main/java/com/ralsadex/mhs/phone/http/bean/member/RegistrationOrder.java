/*
 * Serializable record of one registration order: an ID plus order number, payment and item status,
 * names, amount, dates and times. Everything except the long ID is kept as a string.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class RegistrationOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;

    public String createDate;

    public String payState;

    public String orderNo;
    
    public String itemStatus;

    public String truename;

    public String depName;
    
    public String doctorName;
    
    public String unitName;
    
    public String guahaoAmt;
    
    public String beginTime;
    
    public String toDate;
    
    public String endTime;
}
