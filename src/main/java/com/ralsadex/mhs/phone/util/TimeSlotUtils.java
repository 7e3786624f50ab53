/*
 * Keeps comma-separated lists of per-day values in 10-minute slots, where -1 marks a slot with no
 * data. buildSlotString pads or trims a list to the current slot, or to all 144, and writes a
 * value into the last slot; the append and fill methods call it, and parseSlots and sumSlots read
 * lists back.
 */
package com.ralsadex.mhs.phone.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间段(10分钟为单位)数据工具类.
 */
public class TimeSlotUtils {

    /** 时间段数据分隔符. */
    public final static String SEPARATOR = ",";

    public static List<Integer> parseSlots(String slotString) {
        List<Integer> slots = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(slotString)) {
            // A trailing separator adds no empty entry because split drops trailing empty strings;
            // a non-integer entry throws NumberFormatException.
            String[] slotArray = slotString.split(SEPARATOR);
            for (String slot : slotArray) {
                slots.add(Integer.parseInt(slot));
            }
        }

        return slots;
    }

    /**
     * 计算slot的总和.
     * 
     * @param slotString
     *            the slot string
     * @return the int
     */
    public static int sumSlots(String slotString) {
        int sum = 0;
        for (Integer slot : parseSlots(slotString)) {
            // -1 placeholders and other negative entries count as 0.
            sum += slot > 0 ? slot : 0;
        }

        return sum;
    }

    /**
     * Append slot.
     * 
     * @param slotString
     *            参数 slotString
     * @param stepValue
     *            参数 stepValue
     * @return 更新后的时间段字符串
     */
    public static String appendSlot(String slotString, int stepValue, boolean isUtc) {
        // appendSlot and appendSlotUtc do the same thing: both grow the list to the current slot,
        // with isUtc choosing the time zone.
        return buildSlotString(slotString, stepValue, false, isUtc);
    }

    /**
     * Append slot.
     * 
     * @param slotString
     *            步值变化表
     * @param stepValue
     *            步数值
     * @return 更新后的时间段字符串
     */
    public static String appendSlotUtc(String slotString, int stepValue, boolean isUtc) {
        return buildSlotString(slotString, stepValue, false, isUtc);
    }

    /**
     * 若时间段字符串不是正好一整天(144个时间段),则按一整天重新生成.
     * 
     * @param slotString
     *            步值变化表
     * @param fillValue
     *            待追加的任意值
     * @return 一整天的时间段字符串
     */
    public static String fillSlotsIfShort(String slotString, int fillValue, boolean isUtc) {
        String result;
        if (!TextUtils.isEmpty(slotString)) {
            String[] slotsArray = slotString.split(SEPARATOR);
            // A list that already holds 24 × 6 = 144 slots is returned unchanged; otherwise
            // buildSlotString pads or trims it to 144.
            if (slotsArray != null && slotsArray.length == 144) {
                return slotString;
            }
        }
        result = buildSlotString(slotString, fillValue, true, isUtc);
        return result;
    }

    /**
     * 将slot字符串调整到当前时间段(isAll时为一整天的144个时间段),并写入value.
     */
    public static String buildSlotString(String slotString, int value, boolean isAll, boolean isUtc) {
        StringBuilder resultBuilder = new StringBuilder();
        int maxSlotCount = 0;
        if (isAll) {
            maxSlotCount = 144;
        } else {
            // 根据时间计算当前时间段
            Calendar cal = null;
            if (isUtc) {
                cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            } else {
                cal = Calendar.getInstance();
            }
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // At 13:25, hour 13 gives 78 slots and 25 minutes gives 2 more, so maxSlotCount is 81,
            // counting the current slot.
            maxSlotCount = hour * 6 + cal.get(Calendar.MINUTE) / 10 + 1;// 划分时间段(10分钟为单位)
        }
        if (!TextUtils.isEmpty(slotString)) {
            String[] sourceSlotArray = slotString.split(SEPARATOR);
            // Shorter list: copy it and pad with -1 for each missing slot before the current one,
            // then append the value below; "5,7" with 5 slots and value 9 becomes "5,7,-1,-1,9,".
            if (maxSlotCount > sourceSlotArray.length) {
                resultBuilder.append(slotString);
                if (!slotString.endsWith(SEPARATOR)) {
                    resultBuilder.append(SEPARATOR);
                }
                for (int i = 0, fillCount = maxSlotCount - sourceSlotArray.length - 1; i < fillCount; i++) {
                    resultBuilder.append("-1").append(SEPARATOR);
                }
            } else if (maxSlotCount < sourceSlotArray.length) {
                // Longer list: keep the first maxSlotCount - 1 entries, then end with the source's
                // last entry (negatives as 0) plus value, with no trailing separator.
                for (int i = 0; i < maxSlotCount - 1; i++) {
                    resultBuilder.append(sourceSlotArray[i]).append(SEPARATOR);
                }
                int oldSlotValue = Integer.parseInt(sourceSlotArray[sourceSlotArray.length - 1]);
                return resultBuilder.append((oldSlotValue > 0 ? oldSlotValue : 0) + value).toString();
            } else if (maxSlotCount == sourceSlotArray.length) {
                // Same length: the current slot exists, so its value (negatives as 0) is
                // increased; "3,-1,4" with value 2 becomes "3,-1,6".
                for (int i = 0; i < sourceSlotArray.length - 1; i++) {
                    resultBuilder.append(sourceSlotArray[i]).append(SEPARATOR);
                }
                int oldSlotValue = Integer.parseInt(sourceSlotArray[sourceSlotArray.length - 1]);
                return resultBuilder.append((oldSlotValue > 0 ? oldSlotValue : 0) + value).toString();
            }
        } else {
            for (int i = 0; i < maxSlotCount - 1; i++) {
                resultBuilder.append("-1").append(SEPARATOR);
            }
        }

        // A new last slot gets the value, or -1 when the value is negative, followed by a
        // separator.
        if (value >= 0) {
            resultBuilder.append(value).append(SEPARATOR);
        } else {
            resultBuilder.append("-1").append(SEPARATOR);
        }
        return resultBuilder.toString();
    }
}
