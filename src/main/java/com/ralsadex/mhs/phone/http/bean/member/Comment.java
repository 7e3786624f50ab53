/*
 * Serializable record of one comment: data ID, owning user ID, text, creator and creation time,
 * plus a comma-joined text form.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id; /* 数据ID */

    public long userId; /* 用户ID */

    public String comments; /* 意见 */

    public String creatorId; /* 创建者 */

    public long createTime; /* 创建时间 */

    @Override
    public String toString() {
        
        // Joins the five fields in declaration order, each followed by ", ", so id 7 and userId 3
        // start the result as "7, 3, " and the string ends with a trailing separator; a null
        // comments or creatorId prints as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(id).append(", ");
        sb.append(userId).append(", ");
        sb.append(comments).append(", ");
        sb.append(creatorId).append(", ");
        sb.append(createTime).append(", ");
        
        return sb.toString();
    }
}
