package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述 : 药品属性<br>
 */
public class Medicine implements Parcelable {

    private static final String TAG = "Medicine";
    
    /**
     * -1 marks an int field that was never set. It matches the DEFAULT -1 of the integer database
     * columns.
     */
    public static final int VALUE_UNSET = -1;

    /** 取值为0 */
    public static final int VALUE_ZERO = 0;

    /** 取值为1 */
    public static final int VALUE_ONE = 1;

    /**
     * 药品ID值，数据库唯一标记值
     */
    private long medicineId = 0;

    /**
     * 药品标记ID值
     */
    private long drugId = 0;

    /**
     * 药品名称
     */
    private String drugName;

    /**
     * 药品批准文号，如国药准字
     */
    private String drugNumber;

    /**
     * 药品的生产商名称
     */
    private String drugProducer;

    /**
     * 用于服药提醒的疾病类型
     */
    private int illnessType = VALUE_UNSET;

    /**
     * 服务端数据库标记ID值
     */
    private int serverId = VALUE_UNSET;

    /**
     * 对应患者列表中的ID值
     */
    private int patientId = VALUE_UNSET;

    /**
     * 数据同步状况
     */
    private int sync;

    /**
     * 药品图片路径
     */
    private String bitmapPath = null;

    /**
     * Android finds the Parcelable creator through this public static field named CREATOR.
     */
    public static final Creator<Medicine> CREATOR = new MedicineCreator();

    /**
     * Default constructor.
     */
    public Medicine() {

    }

    /**
     * Clone constructor.
     * 
     * @param medicine
     */
    public Medicine(Medicine medicine) {
        // Copies every field, including those written to the parcel, so the copy parcels
        // identically. The source must not be null.
        medicineId = medicine.getMedicineId();
        drugId = medicine.getDrugId();
        drugName = medicine.getDrugName();
        drugNumber = medicine.getDrugNumber();
        drugProducer = medicine.getDrugProducer();
        illnessType = medicine.getIllnessType();
        serverId = medicine.serverId;
        patientId = medicine.patientId;
        sync = medicine.sync;
        bitmapPath = medicine.bitmapPath;
    }

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(medicineId);
        sb.append(", drugId=").append(drugId);
        sb.append(", drugName=").append(drugName);
        sb.append(", drugNumber=").append(drugNumber);
        sb.append(", drugProducer=").append(drugProducer);
        sb.append(", illnessType=").append(illnessType);
        sb.append(", serverId=").append(serverId);
        sb.append(", patientId=").append(patientId);
        sb.append(", sync=").append(sync);
        sb.append(", bitmapPath=").append(bitmapPath);

        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with MedicineCreator.parseMedicine: two longs, three strings,
        // four ints, then one string. Any change must be made in both places.
        dest.writeLong(medicineId);
        dest.writeLong(drugId);
        dest.writeString(drugName);
        dest.writeString(drugNumber);
        dest.writeString(drugProducer);
        dest.writeInt(illnessType);
        dest.writeInt(serverId);
        dest.writeInt(patientId);
        dest.writeInt(sync);
        dest.writeString(bitmapPath);
    }

    /**
     * @return the medicineId
     */
    public long getMedicineId() {
        return medicineId;
    }

    /**
     * @param medicineId
     *            the medicineId to set
     */
    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    /**
     * @return the drugId
     */
    public long getDrugId() {
        return drugId;
    }

    /**
     * @param drugId
     *            the drugId to set
     */
    public void setDrugId(long drugId) {
        this.drugId = drugId;
    }

    /**
     * @return the drugName
     */
    public String getDrugName() {
        return drugName;
    }

    /**
     * @param drugName
     *            the drugName to set
     */
    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    /**
     * @return the drugNumber
     */
    public String getDrugNumber() {
        return drugNumber;
    }

    /**
     * @param drugNumber
     *            the drugNumber to set
     */
    public void setDrugNumber(String drugNumber) {
        this.drugNumber = drugNumber;
    }

    /**
     * @return the drugProducer
     */
    public String getDrugProducer() {
        return drugProducer;
    }

    /**
     * @param drugProducer
     *            the drugProducer to set
     */
    public void setDrugProducer(String drugProducer) {
        this.drugProducer = drugProducer;
    }

    /**
     * @return the illnessType
     */
    public int getIllnessType() {
        return illnessType;
    }

    /**
     * @param serviceId
     *            the illnessType to set
     */
    public void setIllnessType(int serviceId) {
        this.illnessType = serviceId;
    }

    /**
     * @return the serverId
     */
    public int getServerId() {
        return serverId;
    }

    /**
     * @param serverId
     *            the serverId to set
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    /**
     * @return the patientId
     */
    public int getPatientId() {
        return patientId;
    }

    /**
     * @param userId
     *            the patientId to set
     */
    public void setPatientId(int userId) {
        this.patientId = userId;
    }

    /**
     * @return the sync
     */
    public int getSync() {
        return sync;
    }

    /**
     * @param sync
     *            the sync to set
     */
    public void setSync(int sync) {
        this.sync = sync;
    }

    /**
     * 获取 bitmapPath
     * 
     * @return 返回 bitmapPath
     */
    public String getBitmapPath() {
        return bitmapPath;
    }

    /**
     * 设置 bitmapPath
     * 
     * @param bitmapPath
     *            对 bitmapPath 进行赋值
     */
    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

}
