/*
 * Stand-in for the WeChat SDK's response codes (com.tencent.mm.sdk.modelbase.BaseResp.ErrCode); WeChat
 * pay is a billing service that cannot be had here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
