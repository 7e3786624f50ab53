package com.ralsadex.mhs.phone.http.bean.appointment;

import com.ralsadex.mhs.android.service.data.TaskCallback;
import java.util.List;

/**
 * An order of a doctor's service, as the app sends it to create the order; accessory holds the paths of files to upload with it.
 */
public class ServiceOrder implements TaskCallback {
    private static final long serialVersionUID = 1L;

    public long parentId;
    public long doctorId;
    public long serviceId;
    public long comboId;
    public int gender;
    public int age;
    public int purchaseNumber;
    public long stdDeptId;
    public String stdDeptName;
    public long memberId;
    public int authorization;
    public String question;
    public String channelName;
    public String date;
    public String start;
    public String answerPhone;
    public String addr;
    public String equipments;
    public List<String> accessory;
}
