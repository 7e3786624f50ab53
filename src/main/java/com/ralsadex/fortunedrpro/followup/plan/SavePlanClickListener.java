/*
 * Turns the plan fragment's checked items into records and hands them to
 * DoctorService.saveEntities. It first shows a progress dialog, which SavePlanResultCallback
 * dismisses. Each record takes the fragment's title, the item's date and attachments, the reminder
 * values from applyRemindSetting, and the state of both reminder switches.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.util.Log;
import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.util.ArrayList;
import java.util.List;

class SavePlanClickListener implements View.OnClickListener {
    final FollowUpPlanFragment owner;

    SavePlanClickListener(FollowUpPlanFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.showProgressDialog();
        String planTitle = owner.titleEdit.getText().toString();

        List<FollowUpRecord> records = new ArrayList<>();
        // Unchecked items are skipped. If none are checked, an empty list is still sent to the
        // service.
        for (int i = 0; i < owner.planItems.size(); i++) {
            FollowUpItem item = owner.planItems.get(i);
            if (item.isChecked) {
                FollowUpRecord record = new FollowUpRecord();
                record.name = planTitle + " - " + item.name;
                record.date = item.date;
                record.flupItemMp = item.flupItemMp;
                Log.d("debug", ""+record.date);
                record.startTime = "";

                owner.applyRemindSetting(record);

                record.type = 3;
                record.userId = owner.userId;
                record.consultId = owner.scheduleId;

                // A local reminder is scheduled only when the remind-me switch is on, and
                // isRemindSender records the choice. isRemindReceiver mirrors the patient switch.
                if (owner.remindMeSwitch.isChecked()) {
                    AlarmUtil.scheduleReminder(owner.mContext, record.date + "" + record.startTime, record);
                    record.isRemindSender = 1;
                } else {
                    record.isRemindSender = 0;
                }

                if (owner.remindPatientSwitch.isChecked()) {
                    record.isRemindReceiver = 1;
                } else {
                    record.isRemindReceiver = 0;
                }

                records.add(record);
            }
        }

        owner.planService.saveEntities(records, new SavePlanResultCallback(this));
    }
}
