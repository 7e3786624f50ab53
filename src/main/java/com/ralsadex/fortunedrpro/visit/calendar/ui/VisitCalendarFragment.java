/*
 * Shows a month calendar in a three-view ViewPager with the chosen day's visits listed below it.
 * Page selections and the arrow buttons move the shown CalendarView by a month and call
 * loadVisits, which queries the service; VisitLoadCallback then fills visits and allVisits,
 * rebuilds today's list through updateDayVisits and marks the visit days on the view via
 * getVisitDays. Tapping a day refilters allVisits into dayVisits, which backs both the list
 * adapter and the list's click listeners. onCreateView must run before onActivityCreated, since
 * initTitleBar attaches listeners to views found there.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.adapter.ViewPagerAdapter;
import com.ralsadex.fortunedrpro.visit.calendar.adapter.VisitListAdapter;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.receiver.AlarmReceiver;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.ConfigStore;
import com.ralsadex.user.v2.bean.ConfigInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历列表
 * 
 */
public class VisitCalendarFragment extends PhoneBaseFragment implements View.OnClickListener
{
    /**
     * Intent action of the alarm broadcast that scheduleAlarm sends to AlarmReceiver.
     */
    public static final String ACTION_CALENDAR_REMAIN = "com.ralsadex.mhs.phone.calendar.ACTION_CALENDAR_REMAIN";
    
    /**
     * 需要刷新
     */
    public static boolean pendingRefresh = false;
    /** 当前的月份 **/
    private int currentMonth = 3;
    /** 页卡的滑动方向 **/
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;
    /** 上一个页面的item位置 **/
    private int lastPosition = 498;
    /** 首次加载此页 **/
    private boolean firstLoad = true;
    /** 当前的视图 **/
    CalendarView currentView = null;
    
    private View rootView;
    /** 中间年份显示 */
    private TextView titleText;
    private ImageButton prevButton;
    private ImageButton nextButton;
    
    /**
     * Holds the list last returned by the service for the shown month; getVisitDays removes
     * repeated dates from it in place, so it can hold fewer entries than allVisits.
     */
    List<VisitSchedule> visits;
    /**
     * Full copy of the month's visits, kept apart from visits so the deduplication does not drop
     * entries; updateDayVisits filters it by day.
     */
    List<VisitSchedule> allVisits;
    private VisitCalendarService visitService;
    private ListView listView;
    private VisitListAdapter visitAdapter;
    /**
     * Visits of the selected day; it is the list given to VisitListAdapter, and the list's click
     * listeners index it by row position, so it is cleared and refilled rather than replaced.
     */
    List<VisitSchedule> dayVisits;
    private TextView countText;
    private CalendarView[] currentViews;
    private ViewPagerAdapter<CalendarView> pagerAdapter;
    private ViewPager viewPager;
    
    /**
     * 获取到父Activity后的初始化操作
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        checkIntentExtras();
        
        // initTitleBar runs here, after onCreateView, because it reads rootView and listView,
        // which are set there.
        initTitleBar();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The service and the three lists are made before initViews, because setting up the pager
        // can lead to updatePage, which calls loadVisits and uses these lists.
        visitService = new VisitCalendarService(mContext);
        visits = new ArrayList<VisitSchedule>();
        allVisits = new ArrayList<VisitSchedule>();
        dayVisits = new ArrayList<VisitSchedule>();
        rootView = inflater.inflate(R.layout.frg_visit_calendar, container, false);
        initViews();
        return rootView;
    }
    
    /**
     * 初始化控件：年月显示、左右切换按钮、日程列表以及日历页卡
     */
    private void initViews()
    {
        titleText = (TextView)rootView.findViewById(R.id.calendarCenter);
        prevButton = (ImageButton)rootView.findViewById(R.id.calendarLeft);
        nextButton = (ImageButton)rootView.findViewById(R.id.calendarRight);
        
        listView = (ListView)rootView.findViewById(R.id.visitCalendarListView);
        countText = (TextView)rootView.findViewById(R.id.textView2);
        
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        // The pager is set up last, after titleText is found, since a page selection writes the
        // title.
        viewPager = (ViewPager)rootView.findViewById(R.id.vPager);
        setupPager();
    }
    
    /**
     * 初始化日历页卡
     */
    private void setupPager()
    {
        // Three views are reused for all pages; updatePage picks views[position % 3] for a page.
        CalendarView[] views = new CalendarView[3];
        for (int i = 0; i < views.length; i++)
        {
            views[i] = new CalendarView(getActivity());
        }
        
        pagerAdapter = new ViewPagerAdapter<CalendarView>(views);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The listener is set before the adapter and the current item so that selecting item 498
        // reaches PageChangeListener; 498 equals the initial lastPosition, so the direction stays
        // NO_SILDE and updatePage takes its firstLoad branch, whose views[0] is also 498 % 3.
        viewPager.setAdapter(pagerAdapter);
        
        // 设置当前item为498
        viewPager.setCurrentItem(498);
    }
    
    /**
     * 更新视图的滑动方向
     * 
     * @param position
     */
    private void updateDirection(int position)
    {
        // Compares with the previous page: 499 after 498 is RIGHT, 497 is LEFT, and an equal
        // position leaves the direction as it was; lastPosition is then updated for the next call.
        if (position > lastPosition)
        {
            slideDirection = SlideDirection.RIGHT;
        }
        else if (position < lastPosition)
        {
            slideDirection = SlideDirection.LEFT;
        }
        lastPosition = position;
    }
    
    /**
     * 页面更新，日历刷新
     * 
     * @param position
     */
    private void updatePage(int position)
    {
        String[] yearAndMonth;
        currentViews = pagerAdapter.getViews();
        // A RIGHT slide to position 499 uses views[499 % 3], that is views[1], and moves it one
        // month forward with nextMonth, whose returned year-month string sets the title and
        // currentMonth; a LEFT slide does the same through prevMonth.
        if (slideDirection == SlideDirection.RIGHT)
        {
            yearAndMonth = currentViews[position % currentViews.length].nextMonth().split("-");
            titleText.setText(yearAndMonth[0] + "-" + yearAndMonth[1]);
            currentMonth = Integer.parseInt(yearAndMonth[1]);
            currentViews[position % currentViews.length].setOnItemClickListener(new CalendarDayClickListener());
            currentView = currentViews[position % currentViews.length];
        }
        else if (slideDirection == SlideDirection.LEFT)
        {
            yearAndMonth = currentViews[position % currentViews.length].prevMonth().split("-");
            titleText.setText(yearAndMonth[0] + "-" + yearAndMonth[1]);
            currentMonth = Integer.parseInt(yearAndMonth[1]);
            currentViews[position % currentViews.length].setOnItemClickListener(new CalendarDayClickListener());
            currentView = currentViews[position % currentViews.length];
        }
        else if (firstLoad)
        {
            // Runs once, for the initial page, and only reads the month of views[0] without moving
            // it.
            firstLoad = false;
            yearAndMonth = currentViews[0].getYearAndMonth().split("-");
            titleText.setText(yearAndMonth[0] + "-" + yearAndMonth[1]);
            currentViews[0].setOnItemClickListener(new CalendarDayClickListener());
            currentMonth = Integer.parseInt(yearAndMonth[1]);
            currentView = currentViews[0];
        }

        // With NO_SILDE after the first load, as from onResume, no branch runs and currentView's
        // month is just reloaded; the direction is then reset so the next call starts from
        // NO_SILDE.
        loadVisits(currentView);
        slideDirection = SlideDirection.NO_SILDE;
    }

    @Override
    public void onClick(View v)
    {
        // The arrows move currentView itself by a month without changing the pager page, then
        // reload that month's visits.
        switch (v.getId())
        {
            case R.id.calendarLeft:
                String[] prevYearAndMonth = currentView.prevMonth().split("-");
                titleText.setText(prevYearAndMonth[0] + "-" + prevYearAndMonth[1]);
                currentMonth -- ;
                loadVisits(currentView);
                break;
            case R.id.calendarRight:
                String[] nextYearAndMonth = currentView.nextMonth().split("-");
                titleText.setText(nextYearAndMonth[0] + "-" + nextYearAndMonth[1]);
                currentMonth ++ ;
                loadVisits(currentView);
                break;
            default:
                break;
        }
    }
    
    /**
     * 滑动方向
     */
    enum SlideDirection
    {
        RIGHT, LEFT, NO_SILDE;
    }
    
    /**
     * 滑动监听
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
            // updateDirection must run before updatePage, which reads the direction it sets.
            updateDirection(position);
            updatePage(position);
        }
        
        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }
    }
    
    /**
     * 日期的item单击
     */
    class CalendarDayClickListener implements CalendarView.DateSelectListener
    {
        @Override
        public void onDateSelected(Date date)
        {
            // Rebuilds the selected day's list from allVisits, then sets the static
            // pendingSelectionDraw flag of CalendarView.
            updateDayVisits(date);
            CalendarView.pendingSelectionDraw = true;
        }
    }
    
    /**
     * On success DeleteResultListener reloads the month shown.
     */
    final void deleteVisit(int id)
    {
        visitService.deleteVisit(id, new DeleteResultListener(this));
    }
    
    /**
     * 通过intent获取信息
     */
    private void checkIntentExtras()
    {
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null)
        {
        }
    }
    
    /**
     * 加载日程
     */
    void loadVisits(CalendarView view)
    {
        // visits is emptied at once; the callback later replaces it with the server's list.
        visits.clear();
        // The year and month of the month the view shows, e.g. "2026" and "12".
        String[] yearAndMonth = view.getYearAndMonth().split("-");
        // Parsing the month drops a leading zero, so "03" is sent as "3"; the callback keeps this
        // view so the day marks go to the view that was queried.
        visitService.queryMonth(yearAndMonth[0], "" + Integer.parseInt(yearAndMonth[1]), new VisitLoadCallback(this ,view));//读入就诊信息
    }
    
    /**
     * 保存预约信息，并更新提醒的闹钟
     * @param dateList
     */
    private void saveVisitsAndRemind(List<VisitSchedule> dateList , Date now)
    {
        String calendarJson = new Gson().toJson(dateList);
        //save visits into userMgr
        UserMgr userMgr = UserMgr.getInstance(getActivity());
        ConfigInfo configInfo = userMgr.getConfigInfo();
        configInfo.calendarJson = calendarJson;
        userMgr.saveConfigInfo(configInfo);
        ConfigStore configStore = new ConfigStore(getActivity(),"app_activation");
        configStore.putString("calendar_visit", calendarJson);
        configStore.saveToPrefs();
        
        int matchedIndex = 0;
        for (int i = 0; i < dateList.size(); i++)
        {
            String today = DateUtils.formatDay(now);
            if(dateList.get(i).date.equals(today) || matchedIndex > 0)
            {
                VisitSchedule calendarSchedule = dateList.get(i);
                Date beginDate = DateUtils.parseDateMinuteQuiet( calendarSchedule.date + " " + calendarSchedule.start);
                int calendarMinutes = DateUtils.minutesUntil(beginDate);
                if( calendarMinutes - calendarSchedule.remind_minutes > 1){
                    scheduleAlarm(getActivity(), ACTION_CALENDAR_REMAIN, System.currentTimeMillis() + (calendarMinutes - calendarSchedule.remind_minutes) * 60000L);
                    break;
                }
                matchedIndex = i;
            }
        }
    }
    
    
    /**
     * For the same action, each call builds an equal intent with request code 0 and
     * FLAG_UPDATE_CURRENT, so it maps to one PendingIntent, and AlarmManager.set with an existing
     * PendingIntent replaces its earlier alarm; RTC_WAKEUP reads timeInMillis as wall-clock time
     * and wakes the device.
     */
    final void scheduleAlarm(Context ctx, String action, long timeInMillis)
    {
        Intent it = new Intent(action);
        it.setClass(ctx, AlarmReceiver.class);
        /**
         * 自定义传递参数
         */
        it.putExtra("remaind_is_null", 111);
        PendingIntent pe = PendingIntent.getBroadcast(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pe);
    }
    
    /**
     * 去掉重复的日期，返回有日程的日
     * @param dayVisits
     * @return
     */
    int[] getVisitDays(List<VisitSchedule> dayVisits)
    {
        // For each entry, removes every later entry with the same date, scanning j down from the
        // end so removals never shift indices not yet checked; the first entry of each date stays,
        // and the caller's list is changed in place.
        for (int i = 0; i < dayVisits.size() - 1; i++)
        {
            for (int j = dayVisits.size() - 1; j > i; j--)
            {
                if (dayVisits.get(j).date.equals(dayVisits.get(i).date))
                {
                    dayVisits.remove(j);
                }
            }
        }
        int[] days = new int[dayVisits.size()];
        for(int i = 0; i < dayVisits.size(); i++)
        {
            // Takes the characters from index 8 on as the day, so a date ending "-07" gives 7; the
            // result has one day per distinct date, in list order.
            days[i] = Integer.parseInt(dayVisits.get(i).date.substring(8));
        }
        return days;
    }

    /**
     * 初始化标题栏以及日程列表的监听
     */
    private void initTitleBar()
    {
        // The list listeners are attached once here and read dayVisits when called, so they see
        // each rebuild without being attached again.
        HeaderBar headerBar = new HeaderBar(rootView);
        headerBar.setMiddleTextRes(R.string.visit_calendar_title);
        headerBar.setLeftClickListener(new BackClickListener2(this));
        headerBar.setRightImageRes(R.drawable.nav_icon_add);
        headerBar.setRightClickListener(new AddVisitClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener2(this));
        listView.setOnItemClickListener(new ItemClickListener2(this));
        listView.setOnItemSelectedListener(new ItemSelectedListener(this));
    }

    /**
     * 在日历上选择日期，更新当天的日程列表
     * 
     * @param now
     */
    void updateDayVisits(Date now)
    {
        // countText is hidden first and shown again only when the day has visits.
        countText.setVisibility(View.GONE);
        dayVisits.clear();
        if (visitAdapter != null)
        {
            // The current adapter is told of the clear before refilling; with no visits for the
            // day the list keeps this emptied adapter.
            visitAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < allVisits.size(); i++)
        {
            // Matches on the day string from DateUtils.formatDay, so visit dates must use that
            // same format.
            String currentDay = DateUtils.formatDay(now);
            if (allVisits.get(i).date.equals(currentDay))
            {
                dayVisits.add(allVisits.get(i));
            }
        }
        if (dayVisits != null && dayVisits.size() > 0)
        {
            listView.setVisibility(View.VISIBLE);
            // A new adapter is made over dayVisits on each non-empty rebuild.
            visitAdapter = new VisitListAdapter(mContext, dayVisits);
            listView.setAdapter(visitAdapter);
            countText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // pendingRefresh is public and static, so any class can set it; it is cleared before the
        // reload so one request reloads once, and since the direction is NO_SILDE here, updatePage
        // only reloads currentView's month.
        if (pendingRefresh == true)
        {
            pendingRefresh = false;
            updatePage(lastPosition);
        }
    }
}
