/*
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq); WeChat pay is a
 * billing service that cannot be had here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
