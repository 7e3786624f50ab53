package com.ralsadex.mhs.phone.http.bean.appointment;

import com.ralsadex.mhs.android.service.data.ResultData;
import java.util.List;

/**
 * An order of a doctor's service pack, as order creation and order info answer it.
 */
public class ServicePack implements ResultData {
    private static final long serialVersionUID = 1L;

    public long id;
    public int status;
    public int type;
    public long currentTime;
    public String doctorName;
    public int doctorType;
    public String servicePackName;
    public String comboName;
    public int purchaseNum;
    public float totalPrice;
    public String equipments;
    public String question;
    public int sex;
    public int age;
    public List<ConsultCall> consultAppointments;
}
