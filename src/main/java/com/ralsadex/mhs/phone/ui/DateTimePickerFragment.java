/*
 * Shows wheels for either a date (year, month, day) or a time (hour, minute), chosen by the
 * itemType argument and seeded from the date argument. onCreateView parses the arguments, inflates
 * the layout, builds the wheels and binds the OK and cancel buttons. Wheel listeners write back
 * into the selected fields and this.calendar and rebuild the wheels that depend on them. Limits
 * come from the overridable getMin and getMax methods, which DateRangePickerFragment narrows. The
 * confirm listener formats the selected fields for OnDateSelectedListener.
 */
package com.ralsadex.mhs.phone.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimePickerFragment extends PhoneBaseFragment {
    public static final String ARG_DATE = "date";
    public static final String ARG_ITEM_TYPE = "itemType";
    protected LinearLayout dateLayout;
    /**
     * Tracks the shown year and month, giving getMaxDay the month length; after a parsed date its
     * day is 1.
     */
    protected GregorianCalendar calendar;
    /**
     * Receives the formatted result on confirm; it stays null until setListener is called.
     */
    protected OnDateSelectedListener listener;
    /**
     * 0 for date and 1 for time; it is -1 until onCreateView reads the argument.
     */
    protected int itemType;
    /**
     * Selected values are -1 until set; selectedMonth is 1-based (1 is January), unlike
     * Calendar.MONTH.
     */
    protected int selectedDay;
    protected int selectedHour;
    protected int selectedMinute;
    protected int selectedMonth;
    protected int selectedYear;
    protected View rootView;
    protected LinearLayout sportLayout;
    protected LinearLayout timeLayout;

    public static interface OnDateSelectedListener {
        public void onDateSelected(String string);
    }

    public DateTimePickerFragment() {
        this.selectedYear = -1;
        this.selectedMonth = -1;
        this.selectedDay = -1;
        this.selectedHour = -1;
        this.selectedMinute = -1;
        this.listener = null;
        this.calendar = new GregorianCalendar();
        this.itemType = -1;
    }

    public void setListener(OnDateSelectedListener onDateSelectedListener) {
        this.listener = onDateSelectedListener;
    }

    /**
     * OK reports the value and closes the picker; cancel only closes it.
     */
    private void bindButtons() {
        this.rootView.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
        this.rootView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Binds a numeric adapter running from min to max and selects current by its offset from min,
     * so min 1930 and current 2024 select item 94. current is clamped to max but not to min. Each
     * wheel listener turns the index back into a value in the same way.
     */
    private void setupWheel(int wheelId, int min, int max, int current, String unit, OnWheelChangedListener onWheelChangedListener) {
        WheelVerticalView wheelVerticalView = (WheelVerticalView) this.rootView.findViewById(wheelId);
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this.getActivity(), min, max, "%d");
        numericWheelAdapter.setItemResource(R.layout.wheel_text_centered_1);
        numericWheelAdapter.setItemTextResource(R.id.text);
        wheelVerticalView.setViewAdapter(numericWheelAdapter);
        numericWheelAdapter.setTextColorResource(R.color.font_body_gray_9b);
        wheelVerticalView.addChangingListener(onWheelChangedListener);
        current = max < current ? max : current;
        wheelVerticalView.setCurrentItem(current - min);
        wheelVerticalView.setUnitStr(unit);
        wheelVerticalView.setUnitTextSize(DisplayUtils.toPixelSize(this.mContext, 16.0f));
        wheelVerticalView.setUnitTextColor(Color.parseColor("#9b9b9b"));
        SkinManager.applyWheelViewSkin(this.mContext, wheelVerticalView);
    }

    /**
     * Pulls selectedDay inside the current limits before rebuilding, so day 31 becomes 30 after a
     * switch to April. Exceptions are swallowed, so the wheel may not be rebuilt.
     */
    protected void updateDayWheel() {
        try {
            if (this.selectedDay < this.getMinDay()) {
                this.selectedDay = this.getMinDay();
            } else if (this.selectedDay > this.getMaxDay()) {
                this.selectedDay = this.getMaxDay();
            }
            this.setupWheel(R.id.day_wheel, this.getMinDay(), this.getMaxDay(), this.selectedDay, this.getString(R.string.day), new DayWheelListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * itemType 0 shows only the date wheels and 1 only the time wheels; other values leave the
     * layouts untouched.
     */
    protected void setupWheels() {
        this.dateLayout = (LinearLayout) this.rootView.findViewById(R.id.llDate);
        this.timeLayout = (LinearLayout) this.rootView.findViewById(R.id.llTime);
        this.sportLayout = (LinearLayout) this.rootView.findViewById(R.id.llSport);
        if (this.itemType == 0) {
            this.sportLayout.setVisibility(View.GONE);
            this.dateLayout.setVisibility(View.VISIBLE);
            this.timeLayout.setVisibility(View.GONE);
            // The month wheel follows the year wheel because its limits may depend on the selected
            // year.
            this.setupWheel(R.id.year_wheel, this.getMinYear(), this.getMaxYear(), this.selectedYear, this.getString(R.string.year), new YearWheelListener(this));
            this.updateMonthWheel();
        } else if (this.itemType == 1) {
            this.sportLayout.setVisibility(View.GONE);
            this.dateLayout.setVisibility(View.GONE);
            this.timeLayout.setVisibility(View.VISIBLE);
            // Hours 0-23 and minutes 0-59 start at 0, so the wheel index equals the value.
            this.setupWheel(R.id.hours_wheel, 0, 23, this.selectedHour, "\u65f6", new HourWheelListener(this));
            this.setupWheel(R.id.mins_wheel, 0, 59, this.selectedMinute, "\u5206", new MinuteWheelListener(this));
        }
    }

    /**
     * Clamps and rebuilds like updateDayWheel, but for months; it does not rebuild the day wheel.
     */
    protected void updateMonthWheel() {
        try {
            if (this.selectedMonth < this.getMinMonth()) {
                this.selectedMonth = this.getMinMonth();
            } else if (this.selectedMonth > this.getMaxMonth()) {
                this.selectedMonth = this.getMaxMonth();
            }
            this.setupWheel(R.id.mon_wheel, this.getMinMonth(), this.getMaxMonth(), this.selectedMonth, this.getString(R.string.month), new MonthWheelListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * Turns the wheel index into a year from getMinYear and stores it in calendar. It then
     * rebuilds the day wheel because February's length depends on the year. Months stay 1-12 here,
     * so the month wheel is left alone.
     */
    protected void onYearChanged(AbstractWheel abstractWheel, int oldValue, int newValue) {
        this.selectedYear = this.getMinYear() + newValue;
        this.calendar.set(Calendar.YEAR, this.selectedYear);
        this.updateDayWheel();
    }

    /**
     * Default limits are days 1 to the month length, months 1-12, and years 1930 to the current
     * year; subclasses override them.
     */
    protected int getMinDay() {
        return 1;
    }

    /**
     * Days in the month held in this.calendar, which the date argument and the year and month
     * wheels set; February 2024 gives 29.
     */
    protected int getMaxDay() {
        return this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    protected int getMinMonth() {
        return 1;
    }

    protected int getMaxMonth() {
        return 12;
    }

    protected int getMinYear() {
        return 1930;
    }

    protected int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Arguments must be set before the view is created; getInt gives 0, the date mode, when
        // itemType is missing.
        this.itemType = this.getArguments().getInt("itemType");
        String string = this.getArguments().getString("date");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateFormats.DATE_FORMAT.parse(string));
            // Only year and month are read; day 1 keeps a later month change from rolling over.
            this.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
            this.selectedYear = calendar.get(Calendar.YEAR);
            this.selectedMonth = calendar.get(Calendar.MONTH) + 1;
            this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            // An unparseable date falls back to now, hour and minute included, and this.calendar
            // keeps its construction-time value.
            this.resetToNow();
        }
        // rootView must exist before setupWheels and bindButtons, which look up their views in it.
        this.rootView = layoutInflater.inflate(R.layout.frg_hlth_select_date, viewGroup, false);
        this.setupWheels();
        this.bindButtons();
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Touches on the root backdrop dismiss the picker, while all_layout consumes its own
        // touches so presses inside the picker stay there.
        this.rootView.setOnTouchListener(new PopBackTouchListener(this));
        this.rootView.findViewById(R.id.all_layout).setOnTouchListener(new ConsumeTouchListener(this));
    }

    private void resetToNow() {
        Calendar calendar = Calendar.getInstance();
        this.selectedYear = calendar.get(Calendar.YEAR);
        this.selectedMonth = calendar.get(Calendar.MONTH) + 1;
        this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        this.selectedMinute = calendar.get(Calendar.MINUTE);
    }

    @Override
    public void paintFragmentSkin() {
        // Recolors the selection divider and text of the year, month and day wheels with the
        // skin's title_bar_bg color. Each wheel needs an adapter from setupWheel before this runs.
        int color = SkinManager.getSkin(this.mContext).getColor(this.mContext, "title_bar_bg");
        WheelVerticalView wheelVerticalView = (WheelVerticalView) this.rootView.findViewById(R.id.year_wheel);
        wheelVerticalView.setmSelectionDivider(new ColorDrawable(color));
        ((NumericWheelAdapter) wheelVerticalView.getViewAdapter()).setTextColor(color);
        WheelVerticalView wheelVerticalView2 = (WheelVerticalView) this.rootView.findViewById(R.id.mon_wheel);
        wheelVerticalView2.setmSelectionDivider(new ColorDrawable(color));
        ((NumericWheelAdapter) wheelVerticalView2.getViewAdapter()).setTextColor(color);
        WheelVerticalView wheelVerticalView3 = (WheelVerticalView) this.rootView.findViewById(R.id.day_wheel);
        wheelVerticalView3.setmSelectionDivider(new ColorDrawable(color));
        ((NumericWheelAdapter) wheelVerticalView3.getViewAdapter()).setTextColor(color);
        super.paintFragmentSkin();
    }
}
