package com.ralsadex.mhs.phone.chat.message2;

/**
 * 对聊天的消息进行扩展
 *
 */
public class ExtendedChatMessage extends ChatMessage
{
    /** 摘要 */
    public String summary;

    /** 信息时间 */
    public long timestamp;

    /** 主题 */
    public String subject;

    /** 详情地址 */
    public String detailUrl;

}
