/*
 * Shows one follow-up plan: the patient's photo, name, sex and age, the plan text, its date and
 * time, who is reminded and how early. onCreateView reads the record and ids from the intent and
 * bindViews fills every view from planInfo. The title bar's "编辑" button opens the edit screen for
 * a result, and onActivityResult reads the edited record back and runs bindViews again. The send
 * button returns a reminder message to the caller, and the right arrow returns without one.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.FollowUpConstants;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.fortunedrpro.followup.adapter.HistoryRecordAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.BaseFragment;

public class PlanDetailFragment extends BaseFragment{
    /**
     * Must be non-null before bindViews runs, since each field it shows is read from it.
     */
    com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord planInfo;
    ImageView photoView;
    TextView nameView;
    TextView sexAgeView;
    TextView contentView;
    TextView timeView;
    ListView planList;
    Button sendButton;
    TextView remindWhoView;
    TextView remindTimeView;
    private ImageView rightArrowView;
    private TextView reportView;
    private static final String TAG = "followUpFragment";
    long consultId;
    long userId;
    private HistoryRecordAdapter planAdapter;

    private void bindViews(){
        // viewLayout is inherited from BaseFragment and is set in onCreateView before this runs.
        TitleBarHelper.setTitleBarTitle(viewLayout,"随访详情");
        TitleBarHelper.setBackButtonListener(viewLayout,new PlanDetailCloseListener(this));
        TitleBarWrapV2.setRightText(viewLayout,"编辑",new PlanDetailSendListener(this));
        photoView=(ImageView)viewLayout.findViewById(R.id.ivPhoto);
        rightArrowView=(ImageView)viewLayout.findViewById(R.id.ivRight);
        ImageLoader imageLoader=new ImageLoader();
        nameView=(TextView)viewLayout.findViewById(R.id.tvName);
        reportView=(TextView)viewLayout.findViewById(R.id.tvReport);
        // The report line is hidden when there are no survey items; otherwise it names the first
        // one.
        if (planInfo.flupItemMp==null||planInfo.flupItemMp.size()<=0){
            reportView.setVisibility(View.INVISIBLE);
        }else{
            reportView.setText("问卷调查:"+planInfo.flupItemMp.get(0).message);
        }
        // The listener is attached either way; it checks the survey list again and does nothing
        // when it is empty.
        reportView.setOnClickListener(new PlanDetailSurveyListener(this));
        sexAgeView=(TextView)viewLayout.findViewById(R.id.tvSexAge);
        imageLoader.loadImage(photoView,planInfo.userHeadPortrait);
        nameView.setText(planInfo.userNickName);
        // Sex 0 shows "男,", 1 shows "女," and -1 shows "性别:未设置,"; any other value shows no sex,
        // just the age.
        String sex="";
        sex= planInfo.sex == 0 ? "男," : sex;
        sex= planInfo.sex == 1 ? "女," : sex;
        sex= planInfo.sex == -1 ? "性别:未设置," : sex;
        sexAgeView.setText(sex + planInfo.age + "岁");
        contentView=(TextView)viewLayout.findViewById(R.id.tvContent);
        contentView.setText(planInfo.name);
        timeView=(TextView)viewLayout.findViewById(R.id.tvTime);
        timeView.setText(planInfo.date + " " + planInfo.startTime);
        remindWhoView=(TextView)viewLayout.findViewById(R.id.tvRemindWho);
        // Both flags at 1 give "提醒我和患者"; one flag gives "提醒我" or "提醒患者"; neither gives just "提醒".
        String remindWho = "提醒";
        if(planInfo.isRemindSender==1&&planInfo.isRemindReceiver==1){
            remindWho += "我和患者";
        }
        else{
            if(planInfo.isRemindSender==1){
                remindWho += "我";
            }
            if(planInfo.isRemindReceiver==1){
                remindWho += "患者";
            }
        }
        remindWhoView.setText(remindWho);
        remindTimeView=(TextView)viewLayout.findViewById(R.id.tvRemindTime);
        // A remindTime of -1 means "at the time of the event". Otherwise, with a unit below 3, the
        // text is "提前" plus the amount plus that unit's label, e.g. time 15 and unit 0 gives
        // "提前15" followed by timeUnits[0]. A unit of 3 or more leaves the view's text unchanged.
        if (planInfo.remindTime==-1){
            remindTimeView.setText("日程发生时");
        }
        else if (planInfo.remindUnit<3){
            remindTimeView.setText("提前"+planInfo.remindTime+ FollowUpConstants.timeUnits[planInfo.remindUnit]);
        }
        sendButton=(Button)viewLayout.findViewById(R.id.btnSend);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and the extras read before bindViews, which uses both.
        viewLayout = inflater.inflate(R.layout.frg_plan_details, container, false);
        planInfo=(FollowUpRecord) getActivity().getIntent().getSerializableExtra("topic_info");
        userId=getActivity().getIntent().getLongExtra("userId",-1);
        consultId=getActivity().getIntent().getLongExtra("consultId",-1);
        bindViews();
        bindListeners();
        return viewLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes; data must then be non-null, since the record and ids are
        // read back from it.
        if(resultCode== Activity.RESULT_OK) {
            planInfo=(FollowUpRecord) data.getSerializableExtra("topic_info");
            userId = data.getLongExtra("userId", -1);
            consultId = data.getLongExtra("consultId", -1);
            bindViews();
        }
    }
    /**
     * Binds the click listeners of the send button and the right arrow.
     */
    private void bindListeners() {
        sendButton.setOnClickListener(new RemindConfirmListener(this));
        rightArrowView.setOnClickListener(new RemindCancelListener(this));
    }
}
