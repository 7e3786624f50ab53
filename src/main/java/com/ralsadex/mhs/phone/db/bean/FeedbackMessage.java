/*
 * Holds one feedback message with its title, content, doctor name, reply, image URLs stored as one
 * comma-separated string, type and read-state codes, timestamp and attachment. Fields are reached
 * through getters and setters; getImageUrlList splits the stored URL string on each call, and
 * setDownloadId reuses the timestamp field. It is Parcelable in name only: writeToParcel writes
 * nothing, and FeedbackMessageCreator returns a fresh default instance.
 */
package com.ralsadex.mhs.phone.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈信息
 */
public class FeedbackMessage implements Parcelable {

    public static final int TYPE_SENT = 0;
    public static final int TYPE_RECEIVED = 1;

    public static final int STATE_NEW = 0;
    public static final int STATE_READ = 1;
    public static final int STATE_CLOSED = 2;

    private static final String TAG = "FeedbackMessage";
    private long messageId = 0;// 反馈信息ID
    private String title = null;// 标题
    private String content = null;// 反馈内容
    private String doctorName = null;// 主治医生
    private String reply = null;// 回复内容
    private String imageUrls = null;// 附件列表,以","分割
    /**
     * The -1 default of this field and of readStatus matches none of the TYPE_ or STATE_
     * constants, so an unset message can be told apart.
     */
    private int messageType = -1;//消息类型
    private int readStatus = -1;// 反馈状态
    private long timestamp = -1;//信息发送时间戳
    private String attachment = null;//附件

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }



    public FeedbackMessage() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Fields in declaration order, each followed by a separator, the last one included.
        sb.append(messageId).append(", ");
        sb.append(title).append(", ");
        sb.append(content).append(", ");
        sb.append(doctorName).append(", ");
        sb.append(reply).append(", ");
        sb.append(imageUrls).append(", ");
        sb.append(messageType).append(", ");
        sb.append(readStatus).append(", ");
        sb.append(timestamp).append(", ");
        sb.append(attachment).append(", ");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; FeedbackMessageCreator ignores the parcel, so a parceled message arrives
     * with every field at its default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    public static final Parcelable.Creator<FeedbackMessage> CREATOR = new FeedbackMessageCreator();

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public List<String> getImageUrlList() {
        // A new list is built on each call, and a null or empty imageUrls gives an empty list.
        // Parts are not trimmed, and split drops trailing empty parts, so "a,b," gives [a, b]
        // while "a,,b" keeps an empty middle entry.
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrls)) {
            String[] data = imageUrls.split(",");
            for (String item : data) {
                list.add(item);
            }
        }
        return list;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * A downloaded reply's server id. It is kept as the row's timestamp, the value the store's last
     * message id reads, so the next fetch asks only for newer replies.
     */
    public void setDownloadId(long downloadId) {
        this.timestamp = downloadId;
    }
}
