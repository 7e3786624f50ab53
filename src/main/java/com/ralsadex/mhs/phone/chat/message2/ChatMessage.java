package com.ralsadex.mhs.phone.chat.message2;

/**
 * 聊天界面显示的一条消息（发起方聊天页面和消息适配器使用）。
 * direction: 0 系统, 1 收到, 2 发出；contentType: 1 文本, 2 图片, 3 语音, 10 系统消息；
 * sendState/state: 0 成功, 1 发送中, 2 失败。
 */
public class ChatMessage
{
    /** 消息id */
    public String messageId;

    /** 事件id，用于更新发送状态 */
    public String eventId;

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

    /** 状态 */
    public int status;

    /** 消息状态 */
    public int state;

    /** 发送状态 */
    public int sendState;

    /** 进度 */
    public int progress;

    /** 头像 */
    public String avatar;
    public String avatarUrl;
    public String headPortrait;

    /** 图片 */
    public String imagePath;
    public String picturePath;
    public String pictureUrl;
    public String pictureFileId;
    public String imageUrl;
    public String filePath;

    /** 语音 */
    public String voicePath;
    public String voiceFile;
    public String voiceFileId;
    public String voiceUrl;
    public Long voiceDuration;
    public Long duration;

    /** 语音播放状态 */
    public int voiceState;
}
