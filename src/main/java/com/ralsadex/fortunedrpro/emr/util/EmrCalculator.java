/*
 * Static helpers for record figures. One gives age in whole years from a birthday string parsed
 * with DateFormats.DATE_FORMAT; the other gives body mass index from height in centimetres and
 * weight in kilograms, passed through DateFormats.DECIMAL_FORMAT.
 */
package com.ralsadex.fortunedrpro.emr.util;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class EmrCalculator {
	
	/**
	 * 
	 * @param birthFmtStr birthday string
	 * @return age in years, 0 if unknown
	 */
	public static int calculateAge(String birthFmtStr){
    	int age = 0;
    	
    	if(birthFmtStr != null){
			try {
				// A parse failure is caught below and leaves age at 0.
				Date birth = DateFormats.DATE_FORMAT.parse(birthFmtStr);
		    	Calendar now = Calendar.getInstance();
		    	
		    	int currYear = now.get(Calendar.YEAR);
		    	int currDay = now.get(Calendar.DAY_OF_YEAR);
		    	
		    	// The same Calendar is reused for the birth date, so the current year and day must
		    	// be read before this line.
		    	now.setTimeInMillis(birth.getTime());
		    	int birthYear = now.get(Calendar.YEAR);
		    	int birthDay = now.get(Calendar.DAY_OF_YEAR);
		    	
		    	// Example: born on day 200 of 1990 and today is day 150 of 2020, which gives 30;
		    	// the birthday has not been reached, so the result is 29. A future birth date
		    	// clamps to 0.
		    	age = currYear - birthYear;
		    	if(birthDay > currDay){
		    		age -- ;
		    	}
		    	if(age < 0){
		    		age = 0;
		    	}
			} catch (ParseException e) {
			}
    	}
    	
    	return age;
	}

	
	/**
	 * 
	 * @param heightCm unit of cm
	 * @param wkgWeightKg weight in kg
	 * @return 0 means no result
	 */
	public static float calculateBmi(int heightCm, float wkgWeightKg){
		float bmi = 0;
		// A height of 0 or less returns 0 without dividing. Example: 170 cm and 65 kg give 1.7 m,
		// and 65 / 2.89 is about 22.49 before formatting.
		if(heightCm > 0){
			float heightMeter = (heightCm / 100f);
			// The quotient is formatted to a string and parsed back, so the returned float keeps
			// only the digits DECIMAL_FORMAT produces.
			bmi = Float.valueOf(DateFormats.DECIMAL_FORMAT.format(wkgWeightKg / (heightMeter * heightMeter)));
		}
		return bmi;
	}
	 
}
