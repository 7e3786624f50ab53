/*
 * Shows a form for adding or editing one follow-up schedule entry. onCreateView reads the record,
 * user id, consult id and mode from the host activity's intent, then initViews fills the fields
 * and sets the title bar, and bindListeners attaches the picker handlers. The date and time
 * pickers write into their text views through listeners passed in by the caller. remindIndex is
 * shared state: the wheel dialog starts on it, initViews derives it from an existing record, and
 * applyRemindTime turns it back into a remindTime and remindUnit pair on a record. The title bar's
 * "完成" button is wired to SubmitPlanClickListener.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import static com.ralsadex.fortunedrpro.followup.FollowUpConstants.reminderOptions;
import static com.ralsadex.mhs.phone.util.DateFormats.DATE_FORMAT;
import static com.ralsadex.mhs.phone.util.DateFormats.TIME_FORMAT;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("ALL")
public class EditPlanFragment extends BaseFragment {
    TextView dateView;
    TextView timeView;
    EditText titleEdit;
    EditText remarkEdit;
    View rootView;
    ImageView setTimeIcon;
    private TextView setTimeView;
    Switch remindMeSwitch;
    RelativeLayout remindTimeLayout;
    Switch remindPatientSwitch;
    TextView remindTimeView;
    DoctorService planManager;
    /**
     * Record taken from the "topic_info" extra; it is null when adding, and initViews then leaves
     * the form at its defaults.
     */
    com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord planInfo;
    /**
     * Mode from the "type" extra, default 0: 0 shows the add title, 1 the edit title, and any
     * other value sets no title.
     */
    int type;
    long consultId;
    long userId;
    /**
     * Index into reminderOptions; applyRemindTime and initViews both map it for the range 0
     * through 7.
     */
    int remindIndex = 1;//提醒时间默认为“提前五分钟”
    private static final String TAG = "followUpFragment";


    /**
     * Needs rootView and type set first, which onCreateView does before initViews calls this.
     */
    private void initTitle(){
        if(type==0){
            TitleBarHelper.setTitleBarTitle(rootView,"添加日程");
        }
        if(type==1){
            TitleBarHelper.setTitleBarTitle(rootView,"编辑日程");
        }
        TitleBarHelper.setBackButtonListener(rootView,new ActivityFinishClickListener(this));
        new ArrayList<>();
        TitleBarWrapV2.setRightText(rootView, "完成", new SubmitPlanClickListener(this));
    }

    /**
     * Writes the amount and unit for the current remindIndex onto the record, the inverse of the
     * switch in initViews. Index 0 gives remindTime -1; indexes 1 to 3 give 5, 15 and 30 with unit
     * 0; 4 and 5 give 1 and 2 with unit 1; 6 and 7 give 1 and 2 with unit 2. For example index 5
     * sets remindTime 2 and remindUnit 1. An index outside 0 to 7 leaves the record unchanged.
     */
    void applyRemindTime(com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord plan){
        switch (remindIndex){
            case 0:
                plan.remindTime=-1;
                plan.remindUnit= 0;
                break;
            case 1:
                plan.remindTime=5;
                plan.remindUnit= 0;
                break;
            case 2:
                plan.remindTime=15;
                plan.remindUnit= 0;
                break;
            case 3:
                plan.remindTime=30;
                plan.remindUnit= 0;
                break;
            case 4:
                plan.remindTime=1;
                plan.remindUnit= 1;
                break;
            case 5:
                plan.remindTime=2;
                plan.remindUnit= 1;
                break;
            case 6:
                plan.remindTime=1;
                plan.remindUnit= 2;
                break;
            case 7:
                plan.remindTime=2;
                plan.remindUnit= 2;
                break;
        }
    }

    /**
     * Grabs references to views and populates them with data from the activity intent.
     */
    private void initViews() {

        // The service is built here, so it exists only after onCreateView has run.
        planManager = new DoctorService(mContext);
        dateView = (TextView) rootView.findViewById(R.id.tvDate);
        timeView = (TextView) rootView.findViewById(R.id.tvTimeValue);
        Date currentTime = Calendar.getInstance().getTime();
        // A new entry starts on today's date; the time view keeps its layout text until a record
        // or the time picker fills it.
        dateView.setText(DATE_FORMAT.format(currentTime));
        titleEdit = (EditText) rootView.findViewById(R.id.etNewFollowUpTitle);
        remarkEdit = (EditText) rootView.findViewById(R.id.etRemark);
        titleEdit.setHint("标题");
        setTimeIcon = (ImageView)rootView.findViewById(R.id.ivSetTime);
        setTimeView = (TextView)rootView.findViewById(R.id.tvSetTime);
        remindMeSwitch = (Switch)rootView.findViewById(R.id.switchRemindme);
        remindPatientSwitch=(Switch)rootView.findViewById(R.id.switchRemindPatient);
        remindTimeLayout = (RelativeLayout)rootView.findViewById(R.id.rlSetRemindTime);
        remindTimeView = (TextView)rootView.findViewById(R.id.tvRemindTime);
        // Shows the default option first, so an add form still has a label; the record branch
        // below may replace it.
        remindTimeView.setText(reminderOptions[remindIndex]);
        if(planInfo!=null) {
            titleEdit.setText(planInfo.name);
            dateView.setText(planInfo.date);
            // Keeps the first five characters, so startTime must be at least that long; "09:30:00"
            // shows as "09:30".
            timeView.setText(planInfo.startTime.subSequence(0,5));
            // Only the value 1 turns a switch on; any other value leaves it off.
            if(planInfo.isRemindSender==1){
                remindMeSwitch.setChecked(true);
            }
            else{
                remindMeSwitch.setChecked(false);
            }
            if(planInfo.isRemindReceiver==1){
                remindPatientSwitch.setChecked(true);
            }
            else{
                remindPatientSwitch.setChecked(false);
            }
            // Finds the wheel index for the stored pair. A pair not listed here, such as unit 0
            // with time 10, leaves remindIndex at its default of 1.
            switch (planInfo.remindUnit){
                case 0:
                    if(planInfo.remindTime==-1) remindIndex = 0;
                    if(planInfo.remindTime==5) remindIndex = 1;
                    if(planInfo.remindTime==15) remindIndex = 2;
                    if(planInfo.remindTime==30) remindIndex = 3;
                    break;
                case 1:
                    if(planInfo.remindTime==1) remindIndex = 4;
                    if(planInfo.remindTime==2) remindIndex = 5;
                    break;
                case 2:
                    if(planInfo.remindTime==1) remindIndex = 6;
                    if(planInfo.remindTime==2) remindIndex = 7;
                    break;
            }
            remindTimeView.setText(reminderOptions[remindIndex]);
            remarkEdit.setText(planInfo.remark);
        }
        // Runs last; it reads type, which onCreateView sets before calling initViews.
        initTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.frg_edit_follow_up_plan,container,false);
        // All extras are read before initViews, since it reads planInfo and initTitle reads type.
        // Missing ids default to -1.
        planInfo=(com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord) getActivity().getIntent().getSerializableExtra("topic_info");
        userId=getActivity().getIntent().getLongExtra("userId",-1);
        consultId=getActivity().getIntent().getLongExtra("consultId",-1);
        type=getActivity().getIntent().getIntExtra("type",0);
        // bindListeners must follow initViews because every view it uses is looked up there.
        initViews();
        bindListeners();
        return rootView;
    }
    /**
     * Opens a date picker that starts on the given date. If the text does not parse with
     * DATE_FORMAT, the picker starts on today's date.
     */
    void showDatePicker2(String date, DatePickerDialog.OnDateSetListener dateListener){

        Calendar now = Calendar.getInstance();
        try {
            now.setTime(DATE_FORMAT.parse(date));
        } catch (ParseException e) {
        }
        // Calendar months are zero based, which is what DatePickerDialog expects, so no adjustment
        // is made.
        DatePickerDialog dialog = new DatePickerDialog(mContext,
                AlertDialog.THEME_HOLO_LIGHT, dateListener,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    /**
     * Opens a 24-hour time picker that starts on the given time. If the text does not parse with
     * TIME_FORMAT, it starts on the current hour and minute.
     */
    void showTimePicker2(String time, TimePickerDialog.OnTimeSetListener timeListener){
        Calendar now = Calendar.getInstance();
        try {
            now.setTime(TIME_FORMAT.parse(time));
        } catch (ParseException e) {
        }
        TimePickerDialog dialog = new TimePickerDialog(mContext,
                AlertDialog.THEME_HOLO_LIGHT, timeListener,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                true);

        dialog.show();
    }

    /**
     * Sets up a wheel selection control on a layout.
     * @param items The items to choose from
     * @param rootView The root view of the item to setup a Wheel Widget for
     * @param wheelId The Wheel Widget ID
     * @param currentPosition Which item should be highlighted as the current value
     * @param unit Unit to display next to wheel
     * @param listener A listener to receive callbacks for when a wheel item is selected.
     */
    private void setupWheel(String[] items, View rootView, int wheelId, int currentPosition, String unit, OnWheelChangedListener listener){
        // The wheel is looked up in the view passed in, which may be a dialog layout and not the
        // fragment's root.
        WheelVerticalView wheelView = (WheelVerticalView)rootView.findViewById(wheelId);
        ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter<String>(mContext, items);

        wheelAdapter.setItemLayout(R.layout.wheel_text_centered_1);
        wheelAdapter.setTextViewId(R.id.text);

        wheelView.setViewAdapter(wheelAdapter);

        /**
         * Color the text and set the active selection.
         */
        wheelAdapter.setSelectedColor(R.color.blue);
        wheelAdapter.setTextColor(R.color.font_body_gray_9b);
        wheelView.addChangingListener(listener);
        wheelView.setCurrentItem(currentPosition);

        // Set unit string and styles


        wheelView.setUnitStr(unit);
        // Converts the 16 dp unit text size to pixels for this device.
        wheelView.setUnitTextSize(DisplayUtils.dpToPx(mContext, 16.0F));
        wheelView.setUnitTextColor(mContext.getResources().getColor(R.color.font_body_gray_9b));
    }

    /**
     * Displays a dialog to select the reminder time relative to the plan time.
     * @param remindTime The text view displaying the current remind time option
     */
    void showRemindTimePicker(final TextView remindTime){
        // This local rootView is the dialog layout and hides the fragment field, so setupWheel
        // searches the dialog for the wheel.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_select_remind_time_dialog, null);

        String[] reminderRange = reminderOptions;

        // The wheel opens on the current remindIndex and shows no unit text.
        setupWheel(reminderRange,rootView, R.id.unit_wheel, remindIndex, "", new WheelChangeListener(this));

        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("选择提醒时间")
                .setView(rootView)
                .setPositiveButton("完成", new WheelSelectConfirmListener(this, remindTime))
                .create()
                .show();
    }

    /**
     * Binds click listeners to the remind time, set time, date and time views.
     */
    private void bindListeners() {
        // Needs initViews to have run first; every view used here is null before that.
        remindTimeLayout.setOnClickListener(new ShowPickerClickListener(this));
        setTimeView.setOnClickListener(new ShowPickerAltClickListener(this));
        dateView.setOnClickListener(new DateFieldClickListener(this));
        setTimeIcon.setOnClickListener(new DateFieldRetryClickListener(this));
        timeView.setOnClickListener(new TimeFieldClickListener(this));
    }
}
