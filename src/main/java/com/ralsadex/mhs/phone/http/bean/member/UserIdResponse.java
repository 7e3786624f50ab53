/*
 * Reply carrying a user ID inside a nested data object, a token, a boxed result code and a nested
 * error of message and code. Check that data is not null before reading data.userId.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class UserIdResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public UserIdData data;
    public UserErrorInfo error;
    public String token; // 用户标识（临时，后台对用户身份的判定需要依赖于告知给用户的token，保证请求的唯一有效性）
    public Integer result; // 0失败，1成功，-1为错误
    
    public static class UserIdData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String userId; // 用户ID
    }
    
    public static class UserErrorInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String errorMsg;    //错误信息 
        public String errorCode;    //错误编码 
    }
}
