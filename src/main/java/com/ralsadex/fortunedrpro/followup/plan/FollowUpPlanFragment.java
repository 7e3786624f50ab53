/*
 * Builds a follow-up plan from a topic passed in the host activity's intent and hands it to the
 * save listener. onCreateView reads the topic, user id and consult id. bindViews then fills the
 * title and start date, stamps each plan item with a date through refreshPlanDates, and attaches
 * the list adapter, and after that bindClickListeners wires the controls. Listener classes in this
 * package read and write the package-visible fields directly as shared state.
 * SavePlanClickListener turns the checked items, remindIndex and the two reminder switches into
 * records.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.FollowUpConstants;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.followup.adapter.PlanEditAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FollowUpPlanFragment extends PhoneBaseFragment {
    private static final String TAG = "followUpFragment";

    View rootView;

    /**
     * Read from the "topic_info" intent extra. Its items list is assigned to planItems, so both
     * names refer to the same list object.
     */
    FollowUpLib topic;
    List<FollowUpItem> planItems;

    DoctorService planService;

    EditText titleEdit;
    TextView dateText;
    ListView contentListView;
    ImageView setTimeIcon;
    TextView setTimeText;
    RelativeLayout remindTimeLayout;
    TextView remindTimeText;
    Switch remindMeSwitch;
    Switch remindPatientSwitch;

    PlanEditAdapter planAdapter;

    /**
     * Both ids default to -1 when the intent lacks the extra. scheduleId is read from the
     * "consultId" extra and is copied into each saved record's consultId.
     */
    long userId;
    long scheduleId;
    /**
     * Index into FollowUpConstants.reminderOptions and into the cases of applyRemindSetting. The
     * default 1 shows option 1 and, unless changed, saves remindTime 5 with remindUnit 0.
     */
    int remindIndex = 1;

    private void initActionButtons() {
        TitleBarWrapV2.setTitleBarTitle(rootView, "");
        // The back button returns through the host activity, which must be a WrapperActivity.
        TitleBarWrapV2.setBackButtonListener(rootView, new OpenWrapperClickListener(this));

        new ArrayList<>();
        // Tapping the right-hand title text saves the plan through SavePlanClickListener.
        TitleBarWrapV2.setRightText(rootView, "", new SavePlanClickListener(this));
    }

    //更新followRecord中的提醒相关参数
    void applyRemindSetting(FollowUpRecord record) {
        // Each index from 0 to 7 sets one remindTime and remindUnit pair. For example, index 5
        // gives time 2 with unit 1, and index 0 stores remindTime -1. An index outside 0 to 7
        // matches no case and leaves the record's fields as they were.
        switch (remindIndex) {
            case 0: {
                record.remindTime = -1;
                record.remindUnit = 0;
                break;
            }
            case 1: {
                record.remindTime = 5;
                record.remindUnit = 0;
                break;
            }
            case 2: {
                record.remindTime = 15;
                record.remindUnit = 0;
                break;
            }
            case 3: {
                record.remindTime = 30;
                record.remindUnit = 0;
                break;
            }
            case 4: {
                record.remindTime = 1;
                record.remindUnit = 1;
                break;
            }
            case 5: {
                record.remindTime = 2;
                record.remindUnit = 1;
                break;
            }
            case 6: {
                record.remindTime = 1;
                record.remindUnit = 2;
                break;
            }
            case 7: {
                record.remindTime = 2;
                record.remindUnit = 2;
                break;
            }
        }
    }

    /**
     * 从计划日期开始，按各项的间隔依次计算每一项的日期
     */
    final void refreshPlanDates() {
        // Returns early if the topic carried no items.
        if (planItems == null) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        // If the shown text does not parse, cal stays at the current moment. Later items are then
        // offset from now, while item 0 still copies the unparsed text.
        try {
            cal.setTime(DateFormats.DATE_FORMAT.parse(dateText.getText().toString()));
        } catch (ParseException e) {
            // Do nothing.
        }

        // Offsets accumulate on one Calendar. With a second item of 7 days and a third of 2 weeks,
        // item 1 lands 7 days after the start and item 2 lands 21 days after it. The first item's
        // own interval is never applied.
        for (int i = 0; i < planItems.size(); i++) {
            FollowUpItem item = planItems.get(i);
            if (i == 0) {
                item.date = dateText.getText().toString();
            } else {
                // An intervalType outside 0 to 3 adds nothing, so that item gets the same date as
                // the item before it.
                switch(item.intervalType) {
                    case 0:
                        cal.add(Calendar.DAY_OF_MONTH, item.intervalTime);
                        break;
                    case 1:
                        // Adding to WEEK_OF_MONTH moves the date by whole weeks, 7 days each.
                        cal.add(Calendar.WEEK_OF_MONTH, item.intervalTime);
                        break;
                    case 2:
                        cal.add(Calendar.MONTH, item.intervalTime);
                        break;
                    case 3:
                        cal.add(Calendar.YEAR, item.intervalTime);
                        break;
                }

                item.date = DateFormats.DATE_FORMAT.format(cal.getTime());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned Intent is applied, whatever the request or result code. Without a
        // "position" extra, the report goes to item 0.
        if (null != data) {
            int pos = data.getIntExtra("position", 0);
            List<ReportBean> list = new ArrayList<>();
            // The chosen report replaces the item's whole flupItemMp list rather than being
            // appended to it.
            list.add((ReportBean) data.getSerializableExtra("reportBean"));
            planItems.get(pos).flupItemMp = list;
            // The report's surveyId becomes its flupItemId and its name becomes its message, with
            // flupItemType 0, before the adapter redraws the list.
            planItems.get(pos).flupItemMp.get(0).flupItemId = planItems.get(pos).flupItemMp.get(0).surveyId;
            planItems.get(pos).flupItemMp.get(0).flupItemType = 0;
            planItems.get(pos).flupItemMp.get(0).message = planItems.get(pos).flupItemMp.get(0).name;
            planAdapter.notifyDataSetChanged();
        }
    }

    private void bindViews() {
        // planItems must be set before refreshPlanDates and the adapter below, because both read
        // it.
        planItems = topic.items;

        planService = new DoctorService(mContext);

        dateText = (TextView)rootView.findViewById(R.id.tvDate);
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // The start date defaults to today. refreshPlanDates reads this text, so it must be set
        // before that call.
        dateText.setText(DateFormats.DATE_FORMAT.format(date));

        titleEdit = (EditText)rootView.findViewById(R.id.etNewFollowUpTitle);
        titleEdit.setText(topic.name);
        contentListView = (ListView)rootView.findViewById(R.id.lvContent);

        // Dates are computed before the adapter is built, so the first draw already shows them.
        refreshPlanDates();
        planAdapter = new PlanEditAdapter(mContext, planItems, this);
        contentListView.setAdapter(planAdapter);


        setTimeIcon = (ImageView)rootView.findViewById(R.id.ivSetTime);
        setTimeText = (TextView)rootView.findViewById(R.id.tvSetTime);

        remindMeSwitch = (Switch)rootView.findViewById(R.id.switchRemindme);
        remindPatientSwitch = (Switch)rootView.findViewById(R.id.switchRemindPatient);

        remindTimeLayout = (RelativeLayout)rootView.findViewById(R.id.rlSetRemindTime);
        remindTimeText = (TextView)rootView.findViewById(R.id.tvRemindTime);

        // The reminder label starts on the option matching remindIndex.
        remindTimeText.setText(FollowUpConstants.reminderOptions[remindIndex]);

        // Needs rootView to be inflated already, since the title bar is looked up inside it.
        initActionButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_new_follow_up_plan, container, false);

        // onCreateView runs inside an activity whose intent supplies these extras.
        topic = (FollowUpLib)getActivity().getIntent().getSerializableExtra("topic_info");
        userId = getActivity().getIntent().getLongExtra("userId", -1L);
        scheduleId = getActivity().getIntent().getLongExtra("consultId", -1L);

        // bindViews must run first, because bindClickListeners attaches listeners to views that
        // bindViews looks up.
        bindViews();
        bindClickListeners();

        return rootView;
    }

    /**
     * Show the date picker dialog
     */
    final void showDatePicker3(String oldDate, DatePickerDialog.OnDateSetListener listener) {
        // Get default date
        Calendar cal = Calendar.getInstance();
        // If oldDate does not parse, the dialog opens on today. Calendar.MONTH is zero-based,
        // which matches what DatePickerDialog expects.
        try {
            cal.setTime(DateFormats.DATE_FORMAT.parse(oldDate));
        } catch (ParseException e) {

        }

        // Create the dialog
        DatePickerDialog dlg = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dlg.show();
    }

    /**
     * Setup the data to loop wheel
     */
    private void setupWheel(String[] dataArray, View parent, int resId, int curIndex, String unit,
                            OnWheelChangedListener scrollListener) {
        // Builds an ArrayWheelAdapter over dataArray with blue selected text and gray normal text.
        // It then registers scrollListener and selects curIndex.
        WheelVerticalView wheel = (WheelVerticalView)parent.findViewById(resId);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(mContext, dataArray);
        adapter.setItemResource(R.layout.wheel_text_centered_1);
        adapter.setItemTextResource(R.id.text);
        wheel.setViewAdapter(adapter);
        adapter.setSelectedTextColor(R.color.blue);
        adapter.setNormalTextColor(R.color.font_body_gray_9b);
        wheel.addChangingListener(scrollListener);
        // curIndex decides which entry is selected when the wheel first appears.
        wheel.setCurrentItem(curIndex);
        wheel.setUnitStr(unit);
        wheel.setUnitTextSize(DisplayUtils.spToPx(mContext, 16.0F));
        wheel.setUnitTextColor(mContext.getResources().getColor(R.color.font_body_gray_9b));
    }

    /**
     * 显示提醒时间
     */
    void showRemindTimeDialog(TextView textView) {
        // Inflated with no parent because the view is handed to the AlertDialog as its content.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.item_select_remind_time_dialog, null);

        //初始化提醒时间选项
        setupWheel(FollowUpConstants.reminderOptions, dialogView, R.id.unit_wheel,
                remindIndex, "", new WheelScrollListener(this));

        //弹出对话框
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);

        // The positive button's listener receives textView, the label that the chosen option is
        // shown on.
        alertBuilder.setTitle("选择提醒时间").setView(dialogView).
                setPositiveButton("", new WheelDialogClickListener(this, textView)).
                create().show();
    }

    /**
     * Setup the click listeners
     */
    private void bindClickListeners() {
        // The reminder row opens the wheel, the set-time text handles report adding, the date text
        // opens the plan date picker, and the set-time icon opens the reminder date picker.
        remindTimeLayout.setOnClickListener(new WheelConfirmClickListener(this));
        setTimeText.setOnClickListener(new ReportAddClickListener(this));
        dateText.setOnClickListener(new PlanDateClickListener(this));
        setTimeIcon.setOnClickListener(new PlanRemindDateClickListener(this));
    }

}
