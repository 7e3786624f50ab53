/*
 * Serializable holder for an error's code, message and suggested solution.
 */
package com.ralsadex.mhs.android.tools;

import java.io.Serializable;

/**
 * 错误信息
 */
public class ErrorResponse implements Serializable {

    public int errCode;// 错误编码

    public String errMsg;// 错误信息

    public String errSolution;// 错误解决的办法
}
