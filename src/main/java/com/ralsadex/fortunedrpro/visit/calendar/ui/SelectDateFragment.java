/*
 * Provides a year-month-day wheel picker, shown as an overlay fragment, that reports the chosen
 * date in milliseconds. initViews seeds year, month and day from millis and builds the three
 * wheels. The change listeners write those package-private fields back and call updateDayWheel and
 * updateDateText. OkClickListener validates the date and calls dateSelectedListener, while cancel
 * and taps outside the panel pop the fragment through CalendarUtils. millis is saved in
 * onSaveInstanceState and restored in onCreate, before onCreateView reads it.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.util.Calendar;

/**
 * 选择日期的Fragment
 *
 */
public class SelectDateFragment extends Fragment {

    /**
     * Set through setDateSelectedListener and may stay null; OkClickListener checks for that
     * before calling it.
     */
    DateSelectedListener dateSelectedListener;

    public interface DateSelectedListener {
        public void onDateSelected(long millis);
    }

    public SelectDateFragment() {
    }

    /**
     * Starting date in milliseconds; with the no-argument constructor, millis stays 0 unless it is
     * restored from saved state.
     */
    public SelectDateFragment(long mills) {
        millis = mills;
    }

    public void setDateSelectedListener(DateSelectedListener _listener) {
        dateSelectedListener = _listener;
    }

    /**
     * One less than the current year, so the year wheel index is year - baseYear.
     */
    int baseYear;
    /**
     * The selected date, with month counted from 1; all three stay -1 until initViews fills them.
     */
    int year = -1, month = -1, day = -1;
    private WheelVerticalView dayWheel;
    private TextView dateText = null;
    private NumericWheelAdapter dayAdapter;
    private long millis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.select_date_frg_layout, container, false);
        // Touches on the root outside the panel close the picker, while BlockTouchListener
        // consumes touches inside all_layout so they never reach that root listener.
        root.setOnTouchListener(new SelectDateTouchListener(this));
        root.findViewById(R.id.all_layout).setOnTouchListener(new BlockTouchListener(this));
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        dayWheel = (WheelVerticalView) root.findViewById(R.id.day_wheel);
        Calendar calendar = Calendar.getInstance();
        // baseYear comes from today rather than from millis, so if today's year is Y the wheel
        // always shows Y-1, Y and Y+1.
        baseYear = calendar.get(Calendar.YEAR) - 1;
        // clear() and then setTimeInMillis read the stored instant into year, month and day;
        // Calendar.MONTH is zero-based, hence the +1.
        calendar.clear();
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        root.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
        root.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener2(this));
        dateText = (TextView) root.findViewById(R.id.date_textview);

        WheelVerticalView yearViewVerticalView = (WheelVerticalView) root.findViewById(R.id.year_wheel);
        // The range is inclusive, giving three items from baseYear to baseYear + 2.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(), baseYear, baseYear + 2, "%d");
        yearAdapter.setItemResource(R.layout.wheel_text_centered_2);
        yearAdapter.setItemTextResource(R.id.text);
        yearViewVerticalView.setViewAdapter(yearAdapter);

        yearAdapter.setSelectedTextColor(R.color.calendar_black);
        yearAdapter.setNormalTextColor(R.color.font_body_gray_9b);
        yearViewVerticalView.setUnitStr(getActivity().getString(R.string.calendar_year));
        yearViewVerticalView.setUnitTextSize(DisplayUtils.spToPx(getActivity(), 18.0f));
        yearViewVerticalView.setUnitOffset(-15);
        yearViewVerticalView.setUnitTextColor(getActivity().getResources().getColor(R.color.calendar_black));
        yearViewVerticalView.addChangingListener(new YearChangeListener(this));

        WheelVerticalView monthWheel = (WheelVerticalView) root.findViewById(R.id.month_wheel);
        // Month labels come from month_index_array, and the month wheel index is month - 1.
        String[] months = getActivity().getResources().getStringArray(R.array.month_index_array);
        ArrayWheelAdapter monthAdapter = new ArrayWheelAdapter(getActivity(), months);
        monthAdapter.setItemResource(R.layout.wheel_text_centered_4);
        monthAdapter.setItemTextResource(R.id.text);
        monthAdapter.setNormalTextColor(R.color.font_body_gray_9b);
        monthAdapter.setSelectedTextColor(R.color.calendar_black);
        monthWheel.setUnitStr(getActivity().getString(R.string.calendar_yue));
        monthWheel.setUnitTextSize(DisplayUtils.spToPx(getActivity(), 18.0f));
        monthWheel.setUnitOffset(-15);
        monthWheel.setUnitTextColor(getActivity().getResources().getColor(R.color.calendar_black));
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(new MonthChangeListener(this));

        // 年份滚轮从baseYear开始
        yearViewVerticalView.setCurrentItem(year - baseYear);
        // The adapter's selected index is kept equal to the wheel position for both the year and
        // month wheels.
        yearAdapter.setSelectedIndex(year - baseYear);
        monthWheel.setCurrentItem(month - 1);
        monthAdapter.setSelectedIndex(month - 1);
        // The day wheel is built last because its length depends on the year and month set above.
        updateDayWheel();
        updateDateText();
    }

    /**
     * Rebuilds the day wheel for the current year and month; it runs once from initViews and again
     * from the year and month listeners.
     */
    final void updateDayWheel() {
        //根据选择的月份来更新
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The month length is read from its first day; for example, month 2 gives 29 in a leap
        // year and 28 otherwise, and month 4 gives 30.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new NumericWheelAdapter(getActivity(), 1, maxDay, "%d");
        dayAdapter.setItemResource(R.layout.wheel_text_centered_2);
        dayAdapter.setItemTextResource(R.id.text);
        dayAdapter.setSelectedTextColor(R.color.calendar_black);
        dayAdapter.setNormalTextColor(R.color.font_body_gray_9b);
        dayWheel.setUnitStr(getActivity().getString(R.string.calendar_ri));
        dayWheel.setUnitTextSize(DisplayUtils.spToPx(getActivity(), 18.0f));
        dayWheel.setUnitOffset(-15);
        dayWheel.setUnitTextColor(getActivity().getResources().getColor(R.color.calendar_black));
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addChangingListener(new DayChangeListener(this));
        dayWheel.addScrollingListener(new EmptyWheelListener(this));
        // Keeps the day valid after a change to a shorter month; for example, day 31 becomes 30
        // when moving to month 4.
        if (day > maxDay) day = maxDay;
        dayWheel.setCurrentItem(day - 1);
        dayAdapter.setSelectedIndex(day - 1);
    }

    /**
     * Writes year, month and day into the date label, each followed by its unit string.
     */
    final void updateDateText() {
        dateText.setText(year + getActivity().getString(R.string.calendar_year)
                + month + getActivity().getString(R.string.calendar_yue)
                + day + getActivity().getString(R.string.calendar_ri));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only millis is saved, so a recreated picker starts from the date it was opened with, not
        // from the wheels' last position.
        outState.putLong("MILLS", millis);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, in which case millis keeps the constructor
        // value.
        if (savedInstanceState != null) {
            millis = savedInstanceState.getLong("MILLS");
        }
    }

}
