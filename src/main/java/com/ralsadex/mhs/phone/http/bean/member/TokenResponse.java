/*
 * Reply with a token, a boxed result code and a nested error of message and code, shaped like
 * UserIdResponse without its data field.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class TokenResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public String token; // 用户标识（临时，后台对用户身份的判定需要依赖于告知给用户的token，保证请求的唯一有效性）
    public TokenErrorInfo error;
    public Integer result; //0失败，1成功，-1，错误
    
    public static class TokenErrorInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String errorMsg;    //错误信息 
        public String errorCode;    //错误编码 
    }
}
