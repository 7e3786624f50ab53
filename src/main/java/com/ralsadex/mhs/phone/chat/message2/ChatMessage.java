package com.ralsadex.mhs.phone.chat.message2;

/**
 * 聊天界面显示的一条消息（发起方聊天页面和消息适配器使用）。
 * direction: 0 系统, 1 收到, 2 发出；contentType: 1 文本, 2 图片, 3 语音, 10 系统消息；
 * state: 0 成功, 1 发送中/下载中, 2 失败, 3 未读, 4 语音播放中。
 */
public class ChatMessage
{
    /** 消息id，发送结果也按它更新状态 */
    public String messageId;

    /** 消息类型（服务器） */
    public int msgType;

    /** 内容类型 */
    public int contentType;

    /** 方向 */
    public int direction;

    /** 文本内容 */
    public String content;
    public String text;

    /** 附加信息 */
    public String extraInfo;

    /** 附加内容 */
    public String subContent;

    /** 时间 */
    public long time;

    /** 消息状态（发送、下载、语音播放） */
    public int state;

    /** 进度 */
    public int progress;

    /** 头像 */
    public String avatarUrl;

    /** 图片 */
    public String imagePath;
    public String pictureUrl;
    public String pictureFileId;
    public String imageUrl;
    public String filePath;

    /** 语音 */
    public String voicePath;
    public String voiceFileId;
    public String voiceUrl;
    public Long duration;
}
