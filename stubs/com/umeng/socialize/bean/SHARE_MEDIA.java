/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: the platforms a share
 * can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TENCENT
}
