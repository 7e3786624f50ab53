/*
 * Describes one consultation appointment as a ResultData. It links the appointment, user, order
 * and consult ids, and carries the user's nickname, portrait, sex and age. It also holds the date
 * with start and end strings, a type, the question and a duration.
 */
package com.ralsadex.mhs.phone.http.bean.appointment2;

import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * 预约项目
 * 
 */
public class ConsultAppointment implements ResultData {
    private static final long serialVersionUID = 1L;

    public long appointmentId;
    public long userId;
    public String nickName;
    public String headPortrait;
    public long orderId;
    public String voIp;
    public long consultId;
    public String date;
    public String start;
    public String end;
    public int type;
    public String question;
    public String answerPhone;// 验证拨号号码
    public int sex;
    public int age;
    public int duration;

}
