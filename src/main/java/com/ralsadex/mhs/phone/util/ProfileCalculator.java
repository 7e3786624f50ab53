/*
 * Static helpers for profile data: age from a birthday string, a birthday string a given number of
 * years back, BMI from height and weight, and rounding to one decimal. Dates are parsed and
 * formatted with DateFormats.dateFormat.
 */
package com.ralsadex.mhs.phone.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 用于计算用户基本资料信息的工具类.
 */
public class ProfileCalculator {

    public static int getAge(String birthday) {
        int ageYear = 0;
        if (birthday != null) {
            try {
                Date begin = DateFormats.dateFormat.parse(birthday);

                Calendar now = Calendar.getInstance();
                int nowYear = now.get(Calendar.YEAR);
                int nowDay = now.get(Calendar.DAY_OF_YEAR);

                Calendar bir = Calendar.getInstance();
                bir.setTimeInMillis(begin.getTime());
                int birYear = bir.get(Calendar.YEAR);
                int bitDay = bir.get(Calendar.DAY_OF_YEAR);

                // Age counts birthdays by day of year: born on day 200, today on day 150, 30 years
                // apart gives 29. A future date clamps to 0, and a null or unparsable string gives
                // 0.
                ageYear = nowYear - birYear;
                if (bitDay > nowDay) {
                    ageYear--;
                }

                if (ageYear < 0) {
                    ageYear = 0;
                }
            } catch (ParseException e) {
                ageYear = 0;
            }
        }
        return ageYear;
    }

    public static String dateYearsAgo(int years, Date monthDate) {
        Calendar result = Calendar.getInstance();
        if (monthDate != null) {
            Calendar monthCal = Calendar.getInstance();
            monthCal.setTimeInMillis(monthDate.getTime());
            // Keeps today's date but takes the month and day from monthDate, then goes back the
            // given number of years; a null monthDate keeps today's month and day.
            result.set(Calendar.MONTH, monthCal.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, monthCal.get(Calendar.DAY_OF_MONTH));
        }
        result.add(Calendar.YEAR, -1 * years);
        return DateFormats.dateFormat.format(result.getTime());
    }

    public static float calcBmi(int cm, float kg) {
        float result = 0;
        if (cm > 0) {
            // For 170 cm and 65 kg, m is 1.7 and 65 / 2.89 ≈ 22.49 before
            // DateFormats.decimalFormat rounds it; a height of 0 or less returns 0.
            float m = cm / 100.0f;
            result = Float.valueOf(DateFormats.decimalFormat.format(kg / (m * m)));
        }

        return result;
    }

    public static float roundToOneDecimal(float floatValue) {
        // Example: 2.36 becomes 23.6, rounds to 24, giving 2.4.
        return Math.round(floatValue * 10f) / 10f;
    }
}
