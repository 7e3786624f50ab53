/*
 * Pages through WEEK_COUNT weeks in a ViewPager, mapping pager position p to the week offset p
 * minus PAGE_OFFSET passed to WeekDateUtils.weekByOffset. Each page is a WeekOrderView that calls
 * back into this adapter, both to ask whether a day is available (delegated to
 * DayOrderStatusProvider) and whether a day is marked (its key compared with the selected key).
 * Live pages are cached as weak references keyed by week offset. refreshVisibleWeeks invalidates
 * the visible ones so they redraw after the selection changes. Day taps are forwarded to
 * DaySelectedListener only when the selected date key actually changes.
 */
package com.ralsadex.fortunedrpro.order.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.order.ui.WeekOrderView;
import com.ralsadex.fortunedrpro.order.util.WeekDateUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 周日历表Adapter.
 *
 */
public class WeekPagerAdapter extends PagerAdapter implements WeekOrderView.DayOrderStatusAdapter, WeekOrderView.OnWeekDaySelectedListener {
    private static final String TAG = "WeekViewPagerAdapterV2";

    public static final int WEEK_COUNT = 52;
    /**
     * 26, so position 26 is offset 0, position 0 is offset -26, and position 51 is offset +25.
     */
    public static final int PAGE_OFFSET = WEEK_COUNT / 2;

    private Context context;

    /**
     * Keyed by week offset rather than position; weak references let page views that are no longer
     * referenced be garbage-collected.
     */
    private SparseArray<WeakReference<View>> pageViews = new SparseArray<WeakReference<View>>();
    private DayOrderStatusProvider statusProvider = null;
    private DaySelectedListener daySelectedListener = null;

    private Calendar selectedDate;
    /**
     * Holds WeekDateUtils.dateKey of the selected day, not a week number.
     */
    private int selectedWeek;


    public WeekPagerAdapter(Context context, DayOrderStatusProvider statusProvider) {
        this.context = context;
        this.statusProvider = statusProvider;
        this.selectedDate = WeekDateUtils.startOfDay(Calendar.getInstance());
        this.selectedWeek = WeekDateUtils.dateKey(selectedDate);
    }

    @Override
    public int getCount() {
        return WEEK_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // Removes the entry under the same offset key that instantiateItem used.
        pageViews.remove(position - PAGE_OFFSET);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WeakReference<View> pageViewRef = pageViews.get(position - PAGE_OFFSET);

        View pageView;

        // A new view is built when there is no entry or the referent has been collected; a cached
        // live view is returned without being added to the container again.
        if (pageViewRef == null || pageViewRef.get() == null) {
            WeekOrderView weekView = new WeekOrderView(context, null);
            weekView.setWeekFirstDay(WeekDateUtils.weekByOffset(position - PAGE_OFFSET));
            weekView.setWeekDaySelectedListener(this);
            weekView.setDayOrderStatusAdatpter(this);

            pageViews.put(position - PAGE_OFFSET, new WeakReference<View>(weekView));

            container.addView(weekView, 0);
            pageView = weekView;
        } else {
            pageView = pageViewRef.get();
        }

        return pageView;
    }

    public void setSelectedDate(Calendar date) {
        this.selectedDate = WeekDateUtils.startOfDay(date);
        this.selectedWeek = WeekDateUtils.dateKey(selectedDate);

        // Redraws the visible pages but does not notify daySelectedListener.
        refreshVisibleWeeks();
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void refreshVisibleWeeks() {
        if (pageViews.size() < 1) return;

        for (int i = 0; i < pageViews.size(); ++i) {
            int key = pageViews.keyAt(i);
            WeakReference<View> weekRef = pageViews.get(key);

            if (pageViews != null && weekRef.get() != null) {
                View weekView = weekRef.get();

                // Only visible pages are invalidated; pages that are not visible pick up the
                // selection when they next draw.
                if (weekView.getVisibility() == View.VISIBLE) {
                    weekView.invalidate();
                }
            }
        }
    }

    public void setDaySelectedListener(DaySelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    @Override
    public void onDaySelected(View weekView, Calendar date) {
        // Re-selecting a date with the same key changes nothing and fires no callback. A new date
        // is stored as given, without the startOfDay normalisation that setSelectedDate applies.
        int selected = WeekDateUtils.dateKey(date);
        if (selectedWeek == selected) {
            return;
        }

        this.selectedDate = date;
        this.selectedWeek = WeekDateUtils.dateKey(selectedDate);

        if (daySelectedListener != null) {
            daySelectedListener.onDaySelected(weekView, date);
        }
    }

    @Override
    public boolean isDayAvailable(Calendar date, int idxInDays, boolean isHeader) {
        // Without a provider, every day reports as unavailable.
        return statusProvider != null ? statusProvider.canSelectDay(date, idxInDays, isHeader) : false;
    }

    @Override
    public boolean hasOrdersOn(int day) {
        // True only for the day whose key equals the selected date key.
        return selectedWeek == day;
    }


    public interface DayOrderStatusProvider {
        boolean canSelectDay(Calendar date, int idxInDays, boolean isHeader);
    }

    public interface DaySelectedListener {
        void onDaySelected(View weekView, Calendar date);
    }
}
