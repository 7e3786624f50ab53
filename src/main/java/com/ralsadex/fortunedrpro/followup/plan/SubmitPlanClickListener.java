/*
 * Validates and submits EditPlanFragment's schedule form. An empty title stops with a toast.
 * Otherwise it builds one FollowUpRecord from the form fields, schedules a local reminder when the
 * remind-me switch is on and saves the record through planManager, with SubmitPlanResultHandler
 * receiving the outcome.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.util.Log;
import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.util.ArrayList;
import java.util.List;

class SubmitPlanClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    SubmitPlanClickListener(EditPlanFragment editPlanFragment) {
        owner = editPlanFragment;
    }

    @Override
    public void onClick(View view) {
        // The check runs before showProgressDialog, so a rejected form leaves no dialog open.
        if ("".equals(owner.titleEdit.getText().toString())) {
            owner.showToast("\u8BF7\u8F93\u5165\u65E5\u7A0B\u6807\u9898");
            return;
        }
        owner.showProgressDialog();
        String title = owner.titleEdit.getText().toString();
        List<FollowUpRecord> records = new ArrayList<FollowUpRecord>();
        FollowUpRecord record = new FollowUpRecord();
        // type 0 gives the record id 0, while type 1 with a loaded planInfo copies its id and
        // patient fields onto the record.
        if (owner.type == 0) {
            record.id = 0L;
        }
        if (owner.type == 1 && owner.planInfo != null) {
            Log.d("debug", (new StringBuilder()).append("[]").append("[]").toString());
            record.id = owner.planInfo.id;
            record.flupItemMp = owner.planInfo.flupItemMp;
            record.userNickName = owner.planInfo.userNickName;
            record.age = owner.planInfo.age;
            record.sex = owner.planInfo.sex;
        }
        record.name = title;
        record.date = owner.dateView.getText().toString();
        // Seconds are appended to the time text, e.g. "09:30" becomes "09:30:00".
        record.startTime = (new StringBuilder()).append(owner.timeView.getText().toString()).append(":00").toString();
        record.remark = owner.remarkEdit.getText().toString();
        owner.applyRemindTime(record);
        record.type = 3;
        record.userId = owner.userId;
        record.consultId = owner.consultId;
        Log.d("debug", (new StringBuilder()).append(owner.dateView.getText().toString()).
          append("++").append(record.startTime)
          .toString());
        // The reminder is scheduled with the date text followed directly by the start time, before
        // the save result is known.
        if (owner.remindMeSwitch.isChecked()) {
            AlarmUtil.scheduleReminder(owner.mContext,
                 (record.date + "" + record.startTime),
                 record);

            record.isRemindSender = 1;
        } else {
            record.isRemindSender = 0;
        }
        // Each switch state is stored on the record as a 1 or 0 flag.
        if (owner.remindPatientSwitch.isChecked())
            record.isRemindReceiver = 1;
        else
            record.isRemindReceiver = 0;
        // The list sent holds exactly one record, which the result handler also keeps.
        records.add(record);
        owner.planManager.saveEntities(records, new SubmitPlanResultHandler(this, record));
    }
}
