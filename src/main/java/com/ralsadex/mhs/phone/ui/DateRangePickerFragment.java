/*
 * Narrows the date picker to an optional range taken from the date_start and date_end arguments.
 * After the base view is built, each bound is parsed, the selected date is pulled toward it, and
 * the wheels are rebuilt. The min and max overrides then apply a bound only while the selected
 * year, and for days also the month, equals that bound's. Time mode ignores the range.
 */
package com.ralsadex.mhs.phone.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;

import java.util.Calendar;

public class DateRangePickerFragment extends DateTimePickerFragment {
    public static final String ARG_DATE_END = "date_end";
    public static final String ARG_DATE_START = "date_start";
    /**
     * Range bounds with 1-based months; a year of 0 means that side is unbounded, which each
     * getter tests with <= 0.
     */
    protected int rangeEndDay = 0;
    protected int rangeEndMonth = 0;
    protected int rangeEndYear = 0;
    protected int rangeStartDay = 0;
    protected int rangeStartMonth = 0;
    protected int rangeStartYear = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean startClamped;
        // The base class parses the date and builds the wheels first. The range is applied
        // afterwards, so the wheels are rebuilt when a bound is set or clamping occurs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(this.itemType == 0) {
            String dateString = this.getArguments().getString("date_start");
            Calendar instance = Calendar.getInstance();
            // A parse failure on either bound skips the rebuild, and any fields already set from
            // the start bound keep their values.
            try {
                startClamped = false;
                if(!TextUtils.isEmpty(dateString)) {
                    instance.setTime(DateFormats.DATE_FORMAT.parse(dateString));
                    this.rangeStartYear = instance.get(Calendar.YEAR);
                    this.rangeStartMonth = instance.get(Calendar.MONTH) + 1;
                    this.rangeStartDay = instance.get(Calendar.DAY_OF_MONTH);
                    // Clamping cascades: the month moves only when the year was set to the start
                    // year, and the day only when the month was. Start 2020-05-10 with selection
                    // 2020-03-20 gives 2020-05-20.
                    if(this.selectedYear <= this.rangeStartYear) {
                        this.selectedYear = this.rangeStartYear;
                        if(this.selectedMonth <= this.rangeStartMonth) {
                            this.selectedMonth = this.rangeStartMonth;
                            if(this.selectedDay <= this.rangeStartDay) {
                                this.selectedDay = this.rangeStartDay;
                            }
                        }

                        startClamped = true;
                    }
                }

                boolean refresh = startClamped;
                dateString = this.getArguments().getString("date_end");
                if(!TextUtils.isEmpty(dateString)) {
                    instance.setTime(DateFormats.DATE_FORMAT.parse(dateString));
                    this.rangeEndYear = instance.get(Calendar.YEAR);
                    this.rangeEndMonth = instance.get(Calendar.MONTH) + 1;
                    this.rangeEndDay = instance.get(Calendar.DAY_OF_MONTH);
                    // Same cascade toward the end bound: end 2023-12-31 with selection 2024-01-15
                    // gives 2023-01-15, since month 1 is below 12.
                    if(this.selectedYear >= this.rangeEndYear) {
                        this.selectedYear = this.rangeEndYear;
                        if(this.selectedMonth >= this.rangeEndMonth) {
                            this.selectedMonth = this.rangeEndMonth;
                            if(this.selectedDay >= this.rangeEndDay) {
                                this.selectedDay = this.rangeEndDay;
                            }
                        }

                        refresh = true;
                    }
                }

                // Rebuild the wheels so they reflect the range limits
                if(refresh || this.rangeStartYear > 0 || this.rangeEndYear > 0) {
                    this.setupWheels();
                }
            }
            catch(Exception e) {
            }
        }

        return view;
    }

    @Override
    protected int getMaxDay() {
        // Only in the end year and month is the day count capped: end 2024-02-10 while February
        // 2024 is shown gives min(29, 10) = 10. Otherwise it is the month's length.
        return this.rangeEndYear <= 0 || this.selectedYear != this.rangeEndYear || this.selectedMonth != this.rangeEndMonth ? this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : (this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH) > this.rangeEndDay ? this.rangeEndDay : this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected int getMaxMonth() {
        // Months stop at rangeEndMonth only in the end year; other years show all 12.
        return this.rangeEndYear <= 0 || this.selectedYear != this.rangeEndYear ? 12 : this.rangeEndMonth;
    }

    @Override
    protected int getMaxYear() {
        // Without an end bound the year wheel stops at the current year, as in the base class.
        return this.rangeEndYear <= 0 ? Calendar.getInstance().get(Calendar.YEAR) : this.rangeEndYear;
    }

    @Override
    protected int getMinDay() {
        // Days start at rangeStartDay only in the start year and month, otherwise at 1.
        return this.rangeStartYear <= 0 || this.selectedYear != this.rangeStartYear || this.selectedMonth != this.rangeStartMonth ? 1 : this.rangeStartDay;
    }

    @Override
    protected int getMinMonth() {
        return this.rangeStartYear <= 0 || this.selectedYear != this.rangeStartYear ? 1 : this.rangeStartMonth;
    }

    @Override
    protected int getMinYear() {
        // Without a start bound the year wheel begins at 1930, as in the base class.
        return this.rangeStartYear <= 0 ? 1930 : this.rangeStartYear;
    }

    @Override
    protected void onYearChanged(AbstractWheel abstractWheel, int oldValue, int newValue) {
        // newValue is a wheel index, so with a minimum of 2020, index 3 is 2023. The month wheel
        // is rebuilt before the day wheel because month limits here depend on the year.
        this.selectedYear = this.getMinYear() + newValue;
        this.calendar.set(Calendar.YEAR, this.selectedYear);
        this.updateMonthWheel();
        this.updateDayWheel();
    }
}
