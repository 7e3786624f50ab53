/*
 * Serializable request payload describing a device and its user. It holds a message ID, access
 * token, type, contact details, IP, device identifier, description, attachment list and release
 * version, and renders all eleven fields as one comma-joined string.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;
import java.util.List;

/**
 * 设备相关请求数据
 */
public class DeviceRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public long msgId;               /* 消息ID（时间戳，用于机器标识唯一的一次消息请求，服务器端处理具有唯一性） */

    public String accessToken;       /* 用户访问令牌（用户登录成功以后获取） */

    public String type;             /* 类型 */

    public String name;             /* 用户名, */

    public String mobile;           /* 设备绑定手机号码 */

    public String email;            /* 邮箱 */

    public String ip;               /* IP地址 */

    public String deviceIdentify;   /* 设备唯一标识（用于区分同一手机上运行的不同分身） */

    public String description;      /* 描述 */

    public List<String> files;      /* 附件列表 */

    public String version;          /* 版本信息 发布版本(MCL移动客户端,MWB移动网站,PCA PC端，MIC微信公众号) */

    @Override
    public String toString() {
        
        // Appends every field in declaration order with ", " after each, including the last; null
        // strings print as "null" and the primitive msgId prints as its number.
        StringBuilder sb = new StringBuilder();
        sb.append(msgId).append(", ");
        sb.append(accessToken).append(", ");
        sb.append(type).append(", ");
        sb.append(name).append(", ");
        sb.append(mobile).append(", ");
        sb.append(email).append(", ");
        sb.append(ip).append(", ");
        sb.append(deviceIdentify).append(", ");
        sb.append(description).append(", ");
        // The list is appended through its own toString, so an ArrayList of two names prints as
        // "[a, b]" and a null list prints as "null".
        sb.append(files).append(", ");
        sb.append(version).append(", ");
        
        return sb.toString();
    }
}
