/*
 * Models one health-check item and decides whether a patient's result for it is normal. Reference
 * texts (keyword, reason and suggestion, each with a general form and high/low variants) sit in
 * public fields. An ordered list of Condition entries holds sex limits, age ranges and normal
 * values, with ranges written as "min,max" text that parseRange splits. checkFlag finds the
 * conditions that fit the patient's sex and age, compares a numeric or 阴性/阳性 result against them
 * and returns a FLAG_ value or a negative code; each resolve method calls checkFlag and maps the
 * flag to one text. getResultType reads the first condition alone to tell what kind of result the
 * item expects.
 */
package com.ralsadex.mhs.phone.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ValidationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 体检项目
 */
public class BodyExam implements Parcelable {

    public static final String TAG = "BodyExam";

    /**
     * checkFlag returns one of these, or -1 for an empty result, an unmatched numeric result or
     * text that is neither numeric nor 阴性/阳性, and -2 when there are no conditions or the first
     * condition's sex or age does not fit a 阴性/阳性 result.
     */
    public static final int FLAG_NORMAL = 0;// 正常
    public static final int FLAG_PARTIAL = 1;// 阴性/阳性结果与正常值不符
    public static final int FLAG_HIGH = 2;// 高
    public static final int FLAG_LOW = 3;// 低

    /**
     * getResultType and getValueType return these: NULL when the item has no conditions, RANGE for
     * numeric normal values, YIN and YANG for the 阴性 and 阳性 words, and ERROR for anything else.
     */
    public enum ResultType {
        NULL, ERROR, YIN, YANG, RANGE;
    }

    /**
     * 体检项目的正常值条件
     */
    public static class Condition {
        private long conditionId = 0;// 条件子项ID
        /**
         * Matching ignores this value; getNormalRange and checkFlag go by the order of the
         * conditions list.
         */
        private long sortOrder = 0;// 条件排序
        /**
         * Null or empty matches every sex; otherwise it must equal the caller's sex string
         * exactly.
         */
        private String sexLimit = null;// 性别限制
        /**
         * Written as "min,max" and read by matchesAge; "0,0" covers every age, and text that
         * parseRange cannot split counts as a match.
         */
        private String ageRange = null;// 年龄范围
        /**
         * Either a numeric "min,max" range, or, for a yes/no item, the same 阴性/阳性 word on both
         * sides of the comma as checkFlag expects.
         */
        private String normalValue = null;// 正常值范围

        public long getConditionId() {
            return conditionId;
        }

        public void setConditionId(long conditionId) {
            this.conditionId = conditionId;
        }

        public long getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(long sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getSexLimit() {
            return sexLimit;
        }

        public void setSexLimit(String sexLimit) {
            this.sexLimit = sexLimit;
        }

        public String getAgeRange() {
            return ageRange;
        }

        public void setAgeRange(String ageRange) {
            this.ageRange = ageRange;
        }

        public String getNormalValue() {
            return normalValue;
        }

        public void setNormalValue(String normalValue) {
            this.normalValue = normalValue;
        }

        @Override
        public String toString() {
            // Prints the five fields in parentheses; BodyExam.toString and the getNormalRange log
            // show conditions in this form.
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            sb.append(conditionId).append(", ");
            sb.append(sortOrder).append(", ");
            sb.append(sexLimit).append(", ");
            sb.append(ageRange).append(", ");
            sb.append(normalValue);
            sb.append(')');
            return sb.toString();
        }
    }

    public long recordId = 0;// 记录ID
    public String itemName = null;// 项目名
    public String itemCode = null;// 项目代号
    /**
     * getNormalRange neither reads nor writes this field; its local variable of the same name
     * shadows it.
     */
    public String normalRangeValue = null;// 正常值范围
    public String unit = null;// 单位
    public String keyword = null;//关键字
    public String keywordYin = null;// 关键词(值偏高时使用)
    public String keywordYang = null;//关键字(值偏低时使用)
    public String reason = null;//病因
    public String reasonYin = null;// 病因(值偏高时使用)
    public String reasonYang = null;// 病因(值偏低时使用)
    public String suggestion = null;//建议
    public String suggestionYin = null;// 建议(值偏高时使用)
    public String suggestionYang = null;//建议(值偏低时使用)


    /**
     * Order matters. getNormalRange takes the first matching condition, while yes/no results and
     * getResultType look only at the first entry.
     */
    private List<Condition> conditions = new ArrayList<BodyExam.Condition>();

    /**
     * 通过checkFlag判断是哪一种，再返回相应的结果
     */
    public String resolveKeyword(String sex, int age, String value) {
        String keyWord = null;
        String tmpKeyWord = null;

        int flag = checkFlag(sex, age, value);
        MhsLog.info(TAG, "flag=" + flag);

        // NORMAL and PARTIAL start with no text, HIGH takes keywordYin and LOW takes keywordYang;
        // a negative error flag returns null at once.
        switch (flag) {
            case BodyExam.FLAG_NORMAL:
            case BodyExam.FLAG_PARTIAL:
                tmpKeyWord = null;
                break;
            case BodyExam.FLAG_HIGH:
                tmpKeyWord = this.getKeywordYin();
                break;
            case BodyExam.FLAG_LOW:
                tmpKeyWord = this.getKeywordYang();
                break;
            default:
                return null;
        }

        // Only off-normal flags fall back to the general keyword, so NORMAL yields null, while
        // PARTIAL, or HIGH with an empty keywordYin, yields keyword.
        if (flag != BodyExam.FLAG_NORMAL) {
            if (TextUtils.isEmpty(tmpKeyWord)) {
                tmpKeyWord = this.getKeyword();
            }
        }
        keyWord = tmpKeyWord;
        MhsLog.info(TAG, "keyWord=" + keyWord);
        return keyWord;
    }

    /**
     * 通过checkFlag判断是哪一种，再返回相应的结果
     */
    public String resolveReason(String sex, int age, String value) {
        String reason = null;
        String tmpReason = null;

        // Each resolve method runs checkFlag again, so asking for keyword, reason and suggestion
        // classifies the same value three times.
        int flag = checkFlag(sex, age, value);
        MhsLog.info(TAG, "flag=" + flag);

        // Same mapping as resolveKeyword: reasonYin for HIGH, reasonYang for LOW, and reason as
        // the fallback for every non-normal flag.
        switch (flag) {
            case BodyExam.FLAG_NORMAL:
            case BodyExam.FLAG_PARTIAL:
                tmpReason = null;
                break;
            case BodyExam.FLAG_HIGH:
                tmpReason = this.getReasonYin();
                break;
            case BodyExam.FLAG_LOW:
                tmpReason = this.getReasonYang();
                break;
            default:
                return null;
        }

        if (flag != BodyExam.FLAG_NORMAL) {
            if (TextUtils.isEmpty(tmpReason)) {
                tmpReason = this.getReason();
            }
        }
        reason = tmpReason;
        MhsLog.info(TAG, "reason=" + reason);
        return reason;
    }

    /**
     * 通过checkFlag判断是哪一种，再返回相应的结果
     */
    public String resolveSuggestion(String sex, int age, String value) {
        String suggest = null;
        String tmpSuggest = null;

        int flag = checkFlag(sex, age, value);
        MhsLog.info(TAG, "flag=" + flag);

        // Same mapping again with the suggestion texts, falling back to suggestion.
        switch (flag) {
            case BodyExam.FLAG_NORMAL:
            case BodyExam.FLAG_PARTIAL:
                tmpSuggest = null;
                break;
            case BodyExam.FLAG_HIGH:
                tmpSuggest = this.getSuggestionYin();
                break;
            case BodyExam.FLAG_LOW:
                tmpSuggest = this.getSuggestionYang();
                break;
            default:
                return null;
        }

        if (flag != BodyExam.FLAG_NORMAL) {
            if (TextUtils.isEmpty(tmpSuggest)) {
                tmpSuggest = this.getSuggestion();
            }
        }

        suggest = tmpSuggest;
        MhsLog.info(TAG, "suggest=" + suggest);
        return suggest;
    }

    /**
     * 参考范围按','分割，前一个为min，后一个为max；只有一个时max取int最大值，min为空时取0；
     * 分割后多于两个时返回null
     * @param text
     * @return
     */
    private String[] parseRange(String text) {
        String[] result = null;
        String min = null;
        String max = null;

        // Empty text or text without a comma leaves the result null, which callers read as no
        // range.
        if (!TextUtils.isEmpty(text) && !",".equals(text) && text.contains(",")) {
            // String.split drops trailing empty parts, so "5," yields one part while ",5" yields
            // two.
            String[] data = text.split(",");
            // One part means only a minimum was given: "5," becomes {"5", "2147483647"}.
            if (data.length == 1) {
                min = data[0];
                max = "2147483647";// max int value
            } else if (data.length == 2) {
                // An empty side takes its default: ",5" becomes {"0", "5"}.
                min = (!TextUtils.isEmpty(data[0]) ? data[0] : "0");
                max = (!TextUtils.isEmpty(data[1]) ? data[1] : "2147483647");
            } else {
                // Three or more parts, such as "1,2,3", give null.
                return null;
            }
            result = new String[]{min, max};
        }
        return result;
    }

    /**
     * 按性别和年龄返回匹配条件的正常值范围
     * @param sex 性别
     * @param age 年龄
     * @return
     */
    public String getNormalRange(String sex, int age) {
        String normalRangeValue = null;

        MhsLog.info(TAG, "getNormalRange() conditionList=" + this.conditions + ", sex=" + sex + ", age="
                + age);
        // A null or empty list leaves the result null.
        if (this.conditions != null && this.conditions.size() != 0) {
            // A single condition returns its normalValue as is, even when that is empty; with
            // several conditions, empty normal values are skipped.
            if (this.conditions.size() == 1) {
                if (!matchesSex(conditions.get(0), sex)) {
                    return null;
                }

                if (!matchesAge(conditions.get(0), age)) {
                    return null;
                }

                normalRangeValue = conditions.get(0).normalValue;
            } else {
                // The first condition in list order that fits sex and age and has a normal value
                // wins; if none does, the result stays null. E.g. conditions (any sex, "0,17",
                // "1,3") and (any sex, "18,120", "2,4") with age 30 give "2,4".
                for (Condition conditionItem : this.conditions) {
                    if (!matchesSex(conditionItem, sex)) {
                        continue;
                    }

                    if (!matchesAge(conditionItem, age)) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(conditionItem.normalValue)) {
                        normalRangeValue = conditionItem.normalValue;
                        break;
                    }
                }
            }
        }
        return normalRangeValue;
    }

    private boolean matchesSex(Condition condition, String sex) {
        // The comparison is exact and case-sensitive, so a null sex only matches a condition
        // without a sex limit.
        return (TextUtils.isEmpty(condition.sexLimit) || condition.sexLimit.equals(sex));
    }

    private boolean matchesAge(Condition condition, int age) {
        // parseRange gives null for an empty age range, a range without a comma or one with more
        // than two parts, and each of these counts as a match.
        String[] ageArr = parseRange(condition.ageRange);
        // 没有年龄范围时视为匹配
        if (ageArr == null || ageArr.length < 1) {
            return true;
        }

        // Both bounds must be numeric; a range like "a,10" fails the match.
        if (ageArr == null || ageArr.length != 2
                || !ValidationUtils.isNumeric(ageArr[0])
                || !ValidationUtils.isNumeric(ageArr[1])) {
            return false;
        }
        try {
            float start = Float.parseFloat(ageArr[0]);
            float end = Float.parseFloat(ageArr[1]);

            // e.g. 全部年龄  start/end = 0
            if (Math.abs(start - end) < 0.01f && Math.abs(start - 0) < 0.01f) {
                return true;
            } else if (age >= start && age <= end) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 阴性/阳性结果：与正常值相同返回0，否则返回1；
     * 数字结果返回getRangeResult的结果；
     * -1为出错，-2为没有条件或条件不匹配
     * @param sex
     * @param age
     * @param result
     * @return
     */
    public int checkFlag(String sex, int age, String result) {
        int flag = -1;

        // An empty result is an error before the conditions are looked at.
        if (TextUtils.isEmpty(result)) {
            return -1;
        }

        if (this.conditions == null || conditions.size() == 0) {
            return -2;
        }

        // Yes/no results use only the first condition, unlike numeric results, which search the
        // whole list through getNormalRange.
        if ("阴性".equals(result) || "阳性".equals(result)) {
            if (!matchesSex(this.conditions.get(0), sex)) {
                flag = -2;
            } else if (!matchesAge(this.conditions.get(0), age)) {
                flag = -2;
            } else {
                String[] ranges = parseRange(this.conditions.get(0).normalValue);
                // The first condition must hold the same word on both sides, e.g. "阴性,阴性": a 阴性
                // result is then NORMAL and 阳性 is PARTIAL. A normal value without a comma, or with
                // two different sides, always makes the result PARTIAL.
                if (ranges != null && ranges.length == 2 && ranges[0].equals(ranges[1])) {
                    if (result.equals(ranges[0])) {
                        flag = BodyExam.FLAG_NORMAL;
                    } else {
                        flag = BodyExam.FLAG_PARTIAL;
                    }
                } else {
                    flag = BodyExam.FLAG_PARTIAL;
                }
            }
        } else if (ValidationUtils.isNumeric(result)) {//数字
            // With no matching condition the range is null, and getRangeResult returns -1.
            String normalRange = this.getNormalRange(sex, age);
            flag = getRangeResult(normalRange, result);
        }
        // A result that is neither numeric nor 阴性/阳性 keeps the initial -1.
        return flag;
    }

    /**
     *
     * @param normalRange
     * @param value
     * @return 高低或者正常
     */
    private int getRangeResult(String normalRange, String value) {
        int flag = -2;

        // A missing range or value, or a range without a comma, gives -1; this is how an unmatched
        // numeric result ends.
        if (TextUtils.isEmpty(normalRange) || TextUtils.isEmpty(value)
                || (!normalRange.contains(","))) {
            MhsLog.info(TAG, "error getRangeResult() normalRange=" + normalRange + ", value=" + value);
            return -1;
        }

        // parseRange fills in missing sides, so "5," checks only the lower bound; non-numeric
        // bounds give -1.
        String[] ranges = parseRange(normalRange);
        if (ranges == null || !ValidationUtils.isNumeric(ranges[0])
                || !ValidationUtils.isNumeric(ranges[1])) {
            return -1;
        }

        float min = Float.parseFloat(ranges[0]);
        float max = Float.parseFloat(ranges[1]);

        // No check here: checkFlag only calls this after ValidationUtils.isNumeric accepted the
        // value.
        float result = Float.parseFloat(value);

        // Both bounds count as normal: with "3.5,5.5", 3.4 is LOW, 3.5 and 5.5 are NORMAL, and 5.6
        // is HIGH.
        if (result < min) {
            flag = BodyExam.FLAG_LOW;
        } else if (result > max) {
            flag = BodyExam.FLAG_HIGH;
        } else {
            flag = BodyExam.FLAG_NORMAL;
        }
        return flag;
    }

    public ResultType getResultType() {
        // ERROR stays when the first normal value cannot be split by parseRange.
        ResultType type = ResultType.ERROR;
        // Only the first condition decides the type; an empty list gives NULL.
        if (this.conditions.size() > 0) {
            String normalValue = this.conditions.get(0).getNormalValue();
            if (TextUtils.isEmpty(normalValue)) {
                return ResultType.ERROR;
            }
            String[] ranges = this.parseRange(normalValue);
            if (ranges != null && ranges.length == 2) {
                // The type comes from the upper side: "0,5.5" gives RANGE, "阴性,阴性" gives YIN, and
                // "5," gives RANGE because its upper side becomes 2147483647.
                type = this.getValueType(ranges[1]);
            }
        } else {
            type = ResultType.NULL;
        }
        return type;
    }

    public ResultType getValueType(String value) {
        ResultType type;
        if (TextUtils.isEmpty(value)) {
            return ResultType.ERROR;
        }

        // Numeric text is checked first, then the two exact words; any other text, such as "abc",
        // is ERROR.
        if (ValidationUtils.isNumeric(value)) {
            type = ResultType.RANGE;
        } else if ("阴性".equals(value)) {
            type = ResultType.YIN;
        } else if ("阳性".equals(value)) {
            type = ResultType.YANG;
        } else {
            type = ResultType.ERROR;
        }
        return type;
    }

    @Override
    public String toString() {
        // Fields in declaration order, then the conditions list in Condition's toString form.
        StringBuilder sb = new StringBuilder();
        sb.append(recordId).append(", ");
        sb.append(itemName).append(", ");
        sb.append(itemCode).append(", ");
        sb.append(normalRangeValue).append(", ");
        sb.append(unit).append(", ");
        sb.append(keyword).append(", ");
        sb.append(keywordYin).append(", ");
        sb.append(keywordYang).append(", ");
        sb.append(reason).append(", ");
        sb.append(reasonYin).append(", ");
        sb.append(reasonYang).append(", ");
        sb.append(suggestion).append(", ");
        sb.append(suggestionYin).append(", ");
        sb.append(suggestionYang).append(", ");
        sb.append(conditions);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, and BodyExamCreator builds a default BodyExam without reading the
     * parcel, so no field, the conditions included, survives parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The framework finds the creator through this field; each instance it returns has default
     * values.
     */
    public static final Parcelable.Creator<BodyExam> CREATOR = new BodyExamCreator();

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getNormalRangeValue() {
        return normalRangeValue;
    }

    public void setNormalRangeValue(String normalRangeValue) {
        this.normalRangeValue = normalRangeValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeywordYin() {
        return keywordYin;
    }

    public void setKeywordYin(String keywordYin) {
        this.keywordYin = keywordYin;
    }

    public String getKeywordYang() {
        return keywordYang;
    }

    public void setKeywordYang(String keywordYang) {
        this.keywordYang = keywordYang;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonYin() {
        return reasonYin;
    }

    public void setReasonYin(String reasonYin) {
        this.reasonYin = reasonYin;
    }

    public String getReasonYang() {
        return reasonYang;
    }

    public void setReasonYang(String reasonYang) {
        this.reasonYang = reasonYang;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getSuggestionYin() {
        return suggestionYin;
    }

    public void setSuggestionYin(String suggestionYin) {
        this.suggestionYin = suggestionYin;
    }

    public String getSuggestionYang() {
        return suggestionYang;
    }

    public void setSuggestionYang(String suggestionYang) {
        this.suggestionYang = suggestionYang;
    }

    /**
     * Returns the live list, so adding or reordering entries changes later matching.
     */
    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * Keeps the given list itself; a null list makes getNormalRange return null and checkFlag
     * return -2.
     */
    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

}
