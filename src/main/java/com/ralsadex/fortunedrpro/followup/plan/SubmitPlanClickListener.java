package com.ralsadex.fortunedrpro.followup.plan;

import android.util.Log;
import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.util.ArrayList;
import java.util.List;

class SubmitPlanClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    SubmitPlanClickListener(EditPlanFragment editplanfragment) {
        owner = editplanfragment;
    }

    @Override
    public void onClick(View view) {
        if ("".equals(owner.titleEdit.getText().toString())) {
            owner.showToast("\u8BF7\u8F93\u5165\u65E5\u7A0B\u6807\u9898");
            return;
        }
        owner.showProgressDialog();
        String s = owner.titleEdit.getText().toString();
        List<FollowUpRecord> list = new ArrayList<FollowUpRecord>();
        FollowUpRecord followuprecord = new FollowUpRecord();
        if (owner.type == 0) {
            followuprecord.id = 0L;
        }
        if (owner.type == 1 && owner.planInfo != null) {
            Log.d("debug", (new StringBuilder()).append("[]").append("[]").toString());
            followuprecord.id = owner.planInfo.id;
            followuprecord.flupItemMp = owner.planInfo.flupItemMp;
            followuprecord.userNickName = owner.planInfo.userNickName;
            followuprecord.age = owner.planInfo.age;
            followuprecord.sex = owner.planInfo.sex;
        }
        followuprecord.name = s;
        followuprecord.date = owner.dateView.getText().toString();
        followuprecord.startTime = (new StringBuilder()).append(owner.timeView.getText().toString()).append(":00").toString();
        followuprecord.remark = owner.remarkEdit.getText().toString();
        owner.applyRemindTime(followuprecord);
        followuprecord.type = 3;
        followuprecord.userId = owner.userId;
        followuprecord.consultId = owner.consultId;
        Log.d("debug", (new StringBuilder()).append(owner.dateView.getText().toString()).
          append("++").append(followuprecord.startTime)
          .toString());
        if (owner.remindMeSwitch.isChecked()) {
            AlarmUtil.scheduleReminder(owner.mContext,
                 (followuprecord.date + "" + followuprecord.startTime),
                 followuprecord);

            followuprecord.isRemindSender = 1;
        } else {
            followuprecord.isRemindSender = 0;
        }
        if (owner.remindPatientSwitch.isChecked())
            followuprecord.isRemindReceiver = 1;
        else
            followuprecord.isRemindReceiver = 0;
        list.add(followuprecord);
        owner.planManager.saveEntities(list, new SubmitPlanResultHandler(this, followuprecord));
    }
}
