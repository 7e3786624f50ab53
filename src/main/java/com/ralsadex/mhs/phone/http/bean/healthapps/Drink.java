package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 饮水提醒对象
 * 
 */
public class Drink implements Parcelable {
    private static final String TAG = "Drink";
    private long startTime = 0;
    private long endTime = 0;
    private int amount;
    private String drinkName = null; // 饮品名称
    private int sync; // 1 once uploaded

    public Drink() {
    };

    /**
     * amount is not set here and stays 0 until setAmount is called.
     */
    public Drink(long startTime, long endTime, String drinkName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.drinkName = drinkName;
    }

    /**
     * Parcel finds the creator by this exact public static final field name, so it must stay
     * CREATOR.
     */
    public static final Parcelable.Creator<Drink> CREATOR = new DrinkCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror DrinkCreator.fromParcel: startTime, endTime, drinkName, amount.
        // Changing one side alone shifts every later read.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(drinkName);
        dest.writeInt(amount);
    }

    /**
     * 获取饮水起始时间
     * 
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置饮水起始时间
     * 
     * @param startTime the startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取饮水结束时间
     * 
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 设置饮水结束时间
     * 
     * @param endTime the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取饮水量
     * 
     * @return the amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 设置饮水量
     * 
     * @param amount the amount to set
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 获取饮品名称
     * 
     * @return the drinkName
     */
    public String getDrinkName() {
        return drinkName;
    }

    /**
     * 设置饮品名称
     * 
     * @param drinkName the drinkName to set
     */
    public void setDrinkName(String drinkName) {
        this.drinkName = drinkName;
    }

    /** The stored row's _id, which the health upload sends as getStartTime. */
    public long getId() {
        return startTime;
    }

    public void setId(long id) {
        this.startTime = id;
    }

    /** The day of the record, which the health upload sends as getEndTime. */
    public long getDate() {
        return endTime;
    }

    public void setDate(long date) {
        this.endTime = date;
    }

    /** The day's drinks, separated by semicolons, which the health upload sends as getDrinkName. */
    public String getHistory() {
        return drinkName;
    }

    public void setHistory(String history) {
        this.drinkName = history;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    @Override
    public String toString() {
        return "Drink(" + startTime + ", " + endTime + ", " + drinkName + amount + ")";
    }
}
