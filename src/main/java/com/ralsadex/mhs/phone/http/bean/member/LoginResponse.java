/*
 * Login reply with a top-level token, a boxed result code, and separate nested objects for user
 * data and error details.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public String token; // 用户标识（临时，后台对用户身份的判定需要依赖于告知给用户的token，保证请求的唯一有效性）
    public LoginData data;
    public LoginErrorInfo error;
    /**
     * Boxed, so a missing result stays null; unbox only after a null check.
     */
    public Integer result; // 0失败，1成功，-1为错误

    public static class LoginData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A second token beside the top-level one; the two fields are independent, and nothing
         * here keeps them equal.
         */
        public String token; // 用户标识（临时，后台对用户身份的判定需要依赖于告知给用户的token，保证请求的唯一有效性）
        public String userId; // 用户ID
        public String userName; // 用户名称
        public String phoneNo;
        public String emai;
        public String qq;
        public Integer sex;    
    }
    
    public static class LoginErrorInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String errorMsg;    //错误信息 
        public String errorCode;    //错误编码 
    }
}
