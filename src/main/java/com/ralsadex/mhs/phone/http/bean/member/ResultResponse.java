/*
 * Generic reply with a boxed result code and a nested error of message and code; the result is
 * null when absent, not 0.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class ResultResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public ResultErrorInfo error;
    public Integer result; //0失败，1成功
    
    public static class ResultErrorInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String errorMsg;    //错误信息 
        public String errorCode;    //错误编码 
    }
}
