/*
 * Static helpers that open calendar screens by starting WrapperActivity, naming the fragment class
 * to show under ParamKeys.CLASS_KEY and passing the screen's current value as extras. Helpers
 * taking a Context expect no result. Helpers taking a Fragment use startActivityForResult with a
 * VisitEditFragment request code, so the picked value returns to that fragment.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.mhs.phone.ParamKeys;

public class CalendarNavigator {

    /**
     * 打开日历
     */
    public static void openCalendar(Context context) {
        // No task flag is added, so the Context should be an Activity.
        Intent intent = new Intent(context, WrapperActivity.class);
        // A Class object is Serializable, so it travels as a Serializable extra.
        intent.putExtra(ParamKeys.CLASS_KEY, VisitCalendarFragment.class);
        context.startActivity(intent);
    }

    /**
     * 打开排班页面
     *
     * @param visitSchedule 排班信息
     */
    public static void openVisitCalendar(Context context, VisitSchedule visitSchedule ) {
        Intent intent = new Intent(context, WrapperActivity.class);
        // The schedule goes under the "visit_calendar" key next to the VisitEditFragment class.
        intent.putExtra("visit_calendar", visitSchedule);
        intent.putExtra(ParamKeys.CLASS_KEY, VisitEditFragment.class);
        context.startActivity(intent);
    }

    /**
     * 打开-重复日历界面
     */
    public static void openRepeatDateForResult(Fragment fragment, int value,String value2) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, RepeatDateFragment.class);
        // The repeat count and text go under the keys spelled "reapet_date_sum" and
        // "reapet_date_str"; the reading side must use the same spelling.
        intent.putExtra("reapet_date_sum", value);
        intent.putExtra("reapet_date_str", value2);
        // Starting from the Fragment routes the result to its own onActivityResult.
        fragment.startActivityForResult(intent, VisitEditFragment.REQUEST_REPEAT);
    }

    /**
     * 打开-出诊时间界面
     */
    public static void openPeriodTimesForResult(Fragment fragment, String value) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, PeriodSelectFragment.class);
        intent.putExtra("period_times", value);
        // REQUEST_PERIOD lets VisitEditFragment tell this result apart from the repeat, remind and
        // advice results.
        fragment.startActivityForResult(intent, VisitEditFragment.REQUEST_PERIOD);
    }

    /**
     * 打开-提醒提前时间
     */
    public static void openRemindMinutesForResult(Fragment fragment, int remind_minutes) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra("remind_minutes", remind_minutes);
        intent.putExtra(ParamKeys.CLASS_KEY, RemindFragment.class);
        fragment.startActivityForResult(intent, VisitEditFragment.REQUEST_REMIND);
    }

    /**
     * 打开-设置页面
     */
    public static void openSettingsPage(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        // Hosts SelectDateFragment and asks for no result.
        intent.putExtra(ParamKeys.CLASS_KEY, SelectDateFragment.class);
        context.startActivity(intent);
    }

    /**
     * 打开-咨询类型设置
     */
    public static void openAdviceTypeForResult(Fragment fragment, int value) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra("advice_type", value);
        intent.putExtra(ParamKeys.CLASS_KEY, AdviceTypeFragment.class);
        fragment.startActivityForResult(intent, VisitEditFragment.REQUEST_ADVICE);
    }

}
