/*
 * Lets the user create a visit schedule or change the one passed in the intent's "visit_calendar"
 * extra. onCreateView finds the views, then onActivityCreated loads that extra, which fills the
 * fields and shows the delete button, before initTitleBar picks the add or update title from it.
 * Row clicks open pickers whose results come back through onActivityResult, keyed by the REQUEST_
 * codes, and are kept in fields such as periodTimes, remindMinutes and adviceType. The header's
 * confirm button, through SaveClickListener2, sends those fields to VisitCalendarService as an
 * update when editingVisit is set and as a new visit otherwise.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * 添加或修改就诊日程界面
 * 
 */
public class VisitEditFragment extends PhoneBaseFragment implements View.OnClickListener
{
    
    /** 重复 **/
    public static final int REQUEST_REPEAT = 10001;
    /** 提醒 **/
    public static final int REQUEST_REMIND = 10002;
    /** 时间段 **/
    public static final int REQUEST_PERIOD = 10003;
    /** 就诊类型 **/
    public static final int REQUEST_ADVICE = 10004;
    protected static String titleOverride = null;
    /** 返回的时间段缓存 **/
    private static String periodCache = null;
    /** 返回的重复日期缓存 **/
    private static String repeatCache = null;
    /** 返回的就诊类型缓存 **/
    private static String adviceCache = null;
    /** 时间段布局 **/
    private RelativeLayout periodLayout;
    /** 空布局 **/
    private RelativeLayout spareLayout;
    /** 删除按钮 **/
    private Button deleteButton;
    
    /**
     * Advice type sent to the service; 0, 1 and 2 have labels in fillVisitFields and
     * onActivityResult, and it defaults to 0.
     */
    private int adviceType;
    private View rootView;
    
    // 重复日期
    private TextView repeatView;
    private TextView periodView;
    private TextView remindView;
    // 全天开关
    private Switch allDaySwitch;
    private TextView adviceView;
    private VisitCalendarService calendarService;
    /** 所选日期 **/
    String selectedDate;
    /**
     * Period string sent to the service; from an edited visit it is "start-end", and from the
     * period picker it is kept with any commas.
     */
    private String periodTimes;
    private String repeatDescription;
    /**
     * Repeat count from the repeat picker, 0 until one is returned; both saveNewVisit and
     * updateVisit send it.
     */
    private int repeatCount;
    /**
     * Package-visible so DatePickedListener can write the picked date; validateInput checks its
     * text.
     */
    TextView dateText;
    
    private RelativeLayout dateLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout repeatLayout;
    
    /**
     * Null for a new visit; when set from the intent, saving becomes an update and the delete
     * button is shown.
     */
    VisitSchedule editingVisit;
    
    /**
     * 开始日期默认不是全天
     */
    int allDay = 0;
    /**
     * 提醒分钟数，默认不提醒
     */
    private int remindMinutes = -1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frg_create_visit_calendar, container, false);
        calendarService = new VisitCalendarService(getActivity());
        initViews();
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // loadIntentVisit must come before initTitleBar, which chooses the title from
        // editingVisit.
        loadIntentVisit();
        
        initTitleBar();
    }
    
    /**
     * 初始化所有控件
     */
    private void initViews()
    {
        adviceView = (TextView)rootView.findViewById(R.id.textView10);
        
        dateText = (TextView)rootView.findViewById(R.id.textView2);
        
        repeatView = (TextView)rootView.findViewById(R.id.textView4);
        periodView = (TextView)rootView.findViewById(R.id.textView6);
        remindView = (TextView)rootView.findViewById(R.id.textView8);
        allDaySwitch = (Switch)rootView.findViewById(R.id.switch1);
        
        // In onClick, relayout0 (dateLayout) opens the advice type picker and relayout1
        // (timeLayout) opens the date picker.
        dateLayout = (RelativeLayout)rootView.findViewById(R.id.relayout0);
        /** 时间 **/
        timeLayout = (RelativeLayout)rootView.findViewById(R.id.relayout1);
        repeatLayout = (RelativeLayout)rootView.findViewById(R.id.relayout2);
        
        periodLayout = (RelativeLayout)rootView.findViewById(R.id.relayout3);
        
        deleteButton = (Button)rootView.findViewById(R.id.deleteBtn);
        
        adviceView.setOnClickListener(this);
        dateText.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        periodView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        periodLayout.setOnClickListener(this);
        // Unchecked to match the default allDay of 0, set before AllDayCheckedListener is
        // attached in initTitleBar, so this does not change allDay.
        allDaySwitch.setChecked(false);
        
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
    }
    
    private void loadIntentVisit()
    {
        // With no extras, or no "visit_calendar" entry, the screen stays in create mode.
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null)
        {
            editingVisit = (VisitSchedule)data.get("visit_calendar");
            if (editingVisit != null)
            {
                fillVisitFields();
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void fillVisitFields()
    {
        // The period label and periodTimes both use "start-end", so an unchanged period is sent
        // back as shown.
        periodView.setText(editingVisit.start + "-" + editingVisit.end);
        periodTimes = editingVisit.start + "-" + editingVisit.end;
        
        // The visit's reminder is kept and labelled as the remind picker's result would be, so an
        // update sends it back unless another is picked.
        onActivityResult(REQUEST_REMIND, Activity.RESULT_OK,
                new Intent().putExtra("remind_minutes", editingVisit.remind_minutes));
        
        adviceType = editingVisit.type;
        // Types other than 0, 1 and 2 leave the label as laid out.
        switch (editingVisit.type)
        {
            case 0:
                adviceView.setText("不限");
                break;
            case 1:
                adviceView.setText("电话咨询");
                break;
            case 2:
                adviceView.setText("视频咨询");
                break;
        }
        
        // The repeat and time rows are hidden while editing, and the date field is not filled
        // here.
        repeatLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
    }
    
    private void initTitleBar()
    {
        HeaderBar headerBar = new HeaderBar(rootView);
        headerBar.setMiddleTextRes(R.string.add_visit_calendar_new);
        // The add title is set first and replaced when editing.
        if (editingVisit != null)
        {
            headerBar.setMiddleTextRes(R.string.update_visit_calendar_new);
        }
        headerBar.setLeftClickListener(new EditBackClickListener(this));
        
        headerBar.setRightTextRes(R.string.add_visit_calendar_new_ok);
        
        headerBar.setRightClickListener(new SaveClickListener2(this));
        allDaySwitch.setOnCheckedChangeListener(new AllDayCheckedListener(this));
    }
    
    @Override
    public void onClick(View v)
    {
        // Each picker is reached from its text view and, except remind, also from a row; the date
        // picker is an in-screen fragment whose choice comes back through DatePickedListener
        // rather than onActivityResult.
        switch (v.getId())
        {
            case R.id.textView4:
            case R.id.relayout2:// 选择重复日期栏点击
                CalendarNavigator.openRepeatDateForResult(this, 0, "");
                break;
            case R.id.textView8:
                CalendarNavigator.openRemindMinutesForResult(this, 0);
                break;
            case R.id.textView2:
            case R.id.relayout1:
            {
                // The picker starts at the current time regardless of any date already chosen.
                SelectDateFragment picker = new SelectDateFragment(System.currentTimeMillis());
                picker.setDateSelectedListener(new DatePickedListener(this));
                CalendarUtils.addFragment(getActivity(), picker);
                break;
            }
            case R.id.textView6:
            case R.id.relayout3:
                CalendarNavigator.openPeriodTimesForResult(this, "");// 此处是begin/end
                break;
            case R.id.relayout0:
                CalendarNavigator.openAdviceTypeForResult(this, 0);
                break;
            case R.id.deleteBtn:
                // loadIntentVisit shows this button only when editingVisit is set, and the id is
                // read from it.
                deleteVisit(editingVisit.id);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results change nothing here; super is still called for every result.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_REPEAT)
            {
                repeatCount = data.getIntExtra("reapet_date_sum", 0);
                repeatDescription = data.getStringExtra("reapet_date_str");
                repeatView.setText(repeatDescription);
                // Long descriptions get a smaller font: 17 or more characters use 15, up to 16 use
                // 18.
                if (repeatDescription.length() > 16)
                {
                    repeatView.setTextSize(15.0F);
                }
                else
                {
                    repeatView.setTextSize(18.0F);
                }
            }
            else if (requestCode == REQUEST_REMIND)
            {
                // A missing extra reads as 0, the start label; a value outside the cases updates
                // remindMinutes but leaves the label as it was.
                remindMinutes = data.getIntExtra("remind_minutes", 0);
                switch (remindMinutes)
                {
                    case -1:
                        remindView.setText(R.string.calendar_no_remind);
                        break;
                    case 0:
                        remindView.setText(R.string.calendar_start_remind);
                        break;
                    case 5:
                        remindView.setText(R.string.calendar_five_remind);
                        break;
                    case 10: // 10 and 20 minutes read as the remind picker's rows for them
                        remindView.setText(R.string.tap_frg_calendar_set_remind_layout3);
                        break;
                    case 20:
                        remindView.setText(R.string.tap_frg_calendar_set_remind_layout4);
                        break;
                    case 15:
                        remindView.setText(R.string.calendar_fifteen_remind);
                        break;
                    case 30:
                        remindView.setText(R.string.calendar_thirty_remind);
                        break;
                    case 60:
                        remindView.setText(R.string.calendar_one_our);
                        break;
                    case 120:
                        remindView.setText(R.string.calendar_two_our);
                        break;
                    case 1440:
                        remindView.setText(R.string.calendar_one_day);
                        break;
                }
                
            }
            else if (requestCode == REQUEST_PERIOD)
            {// 时间段
                periodTimes = data.getStringExtra("period_times");
                String periodText = periodTimes;
                // Commas are replaced by spaces only in the label; periodTimes keeps them for the
                // service, so "a,b" is shown as "a b".
                if (periodTimes.contains(","))
                {
                    periodText = periodTimes.replace(",", " ");
                }
                periodView.setText(periodText);
            }
            else if (requestCode == REQUEST_ADVICE)
            {
                adviceType = data.getIntExtra("advice_type", 0);// 默认不限
                // Values other than 0, 1 and 2 keep the old label while adviceType still changes.
                switch (adviceType)
                {
                    case 0:
                        adviceView.setText("不限");
                        break;
                    case 1:
                        adviceView.setText("电话咨询");
                        break;
                    case 2:
                        adviceView.setText("视频咨询");
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 提交所选信息
     */
    final void saveNewVisit()
    {
        // A failed check has already shown a toast; nothing is sent.
        if (validateInput() == false)
        {
            return;
        }
        // The progress dialog is shown only once validation passes, just before the request.
        showProgressDialog();
        // selectedDate is sent in its padded form from DatePickedListener; remindMinutes is -1
        // unless a reminder was picked.
        calendarService.createVisit(repeatCount, selectedDate, periodTimes, remindMinutes, allDay,adviceType, new CreateScheduleCallback(this));
    }
    
    final void updateVisit()
    {
        // Only the period is checked, since an update sends no date.
        if (validatePeriod() == false)
        {
            return;
        }
        // The edited visit's id identifies it; repeatCount and allDay keep their defaults of 0
        // unless changed on this screen.
        calendarService.updateVisit(repeatCount, periodTimes, remindMinutes, allDay,
            editingVisit.id , adviceType, new UpdateScheduleCallback(this));
    }
    
    protected boolean validateInput()
    {
        // Checks the shown texts, not the fields, in the order date, repeat, period, and the first
        // empty one gets its toast; in this code dateText is written only by DatePickedListener,
        // which sets selectedDate in the same call.
        if (StringUtil.isEmpty(dateText.getText().toString()))
        {
            ToastUtils.showLongToast(getActivity(), getString(R.string.calendar_input_dead_date));
            return false;
        }
        if (StringUtil.isEmpty(repeatView.getText().toString()))
        {
            ToastUtils.showLongToast(getActivity(), getString(R.string.calendar_input_week_reapt));
            return false;
        }
        if (StringUtil.isEmpty(periodView.getText().toString()))
        {
            ToastUtils.showLongToast(getActivity(), getString(R.string.calendar_input_period));
            return false;
        }
        return true;
    }
    
    protected boolean validatePeriod()
    {
        if (StringUtil.isEmpty(periodView.getText().toString()))
        {
            ToastUtils.showLongToast(getActivity(), getString(R.string.calendar_input_period));
            return false;
        }
        return true;
    }
    
    /**
     * 删除记录
     * @param visitId
     */
    private void deleteVisit(int visitId)
    {
        // Used by the delete button; the result goes to DeleteScheduleCallback.
        calendarService.deleteVisit(visitId, new DeleteScheduleCallback(this));
    }
    
    /**
     * 将月、日补齐为两位
     */
    String  padDate(String src)
    {
        // Expects a four-character year at the start and a separator at index 4; strings of 10 or
        // more characters are returned unchanged.
        String year = src.substring(0, 4) ;
        if( src != null && src.length() < 10)
        {
            String yearsMonthDate = src.substring(5);
            // Day and month are split on the last "-": after a year, "-3-5" gives yearsMonthDate
            // "3-5", day "-05" and month "-03", so the year is followed by "-03-05".
            String date = yearsMonthDate.substring(yearsMonthDate.lastIndexOf("-") + 1 );
            if( date != null && date.length() == 1)
                date = "-0" + date;
            else
                date = "-" + date;
            
            String month = yearsMonthDate.substring(0, yearsMonthDate.lastIndexOf("-"));
            if( month != null && month.length() == 1)
                month = "-0" + month;
            else
                month = "-" + month;
            src = year+ month + date;
        }
        return src;
    }
}
