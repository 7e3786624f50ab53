package com.ralsadex.fortunedrpro.followup.bean;

import java.io.Serializable;
import java.util.List;

public class FollowUpRecord implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored records readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public long id;    // 随访记录id
    public long userId;    // 患者id
    public String userHeadPortrait;    // 患者头像
    public String userNickName;    // 患者昵称

    public String name;// 随访记录名称

    public String date; // 随访日期

    public int sex;//患者性别

    public int age;//患者年龄

    public long consultId;//咨询单id

    public String remark;//备注

    public String startTime;// 开始时间

    public int isRemindSender;//是否提醒医生

    public int isRemindReceiver;//是否提醒患者

    public int remindTime;//定时提醒时间

    public int remindUnit;//定时提醒类型

    public int type;//随访记录状态

    /**
     * Stays null until questionnaires are attached; check for null as well as for an empty list.
     */
    public List<ReportBean> flupItemMp = null;

    public int totalPage;//总页数

    public int totalRow;//总数
}
