/*
 * Lets the user pick a reminder lead time for a schedule, returns it to the calling activity and
 * also saves it on the server. onCreateView inflates the layout and binds five rows to onClick,
 * and onActivityCreated then builds the header on that rootView. A tap highlights one row, sets
 * remindMinutes and returns it under "remind_minutes". It then finishes the activity and starts
 * the save through VisitCalendarService, whose reply goes to RemindSaveCallback.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * 设置日程提醒时间的弹出框
 *
 */

public class RemindFragment extends PhoneBaseFragment implements View.OnClickListener {

    private RelativeLayout noRemindLayout;
    private RelativeLayout tenMinLayout;
    private RelativeLayout twentyMinLayout;
    private RelativeLayout thirtyMinLayout;
    private RelativeLayout sixtyMinLayout;
    private RelativeLayout extraLayout;
    private RelativeLayout reserveLayoutOne;
    private RelativeLayout reserveLayoutTwo;
    private View rootView;
    /**
     * Minutes before the schedule at which to remind; -1 means no reminder, and the field stays 0
     * until a row is tapped.
     */
    private int remindMinutes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_calendar_set_remind, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Rows map by id: layout1 means no reminder, and layout3 to layout6 mean 10, 20, 30 and 60
        // minutes.
        noRemindLayout = (RelativeLayout) rootView.findViewById(R.id.layout1);
        tenMinLayout = (RelativeLayout) rootView.findViewById(R.id.layout3);
        twentyMinLayout = (RelativeLayout) rootView.findViewById(R.id.layout4);
        thirtyMinLayout = (RelativeLayout) rootView.findViewById(R.id.layout5);
        sixtyMinLayout = (RelativeLayout) rootView.findViewById(R.id.layout6);
        noRemindLayout.setOnClickListener(this);
        tenMinLayout.setOnClickListener(this);
        twentyMinLayout.setOnClickListener(this);
        thirtyMinLayout.setOnClickListener(this);
        sixtyMinLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDialog();
    }

    /**
     * Builds the header: the left button closes without a result and the right side is hidden.
     */
    private void initDialog() {
        HeaderBar headerBar = new HeaderBar(rootView);
        headerBar.setMiddleTextRes(R.string.calendar_remind);
        headerBar.setLeftClickListener(new RemindCancelListener(this));
        headerBar.setRightLayoutVisible(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All five rows go back to white first, so only the tapped row stays gray.
        resetBackgrounds();
        switch (id) {
            case R.id.layout1:
                noRemindLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                // -1 marks no reminder and is kept apart from the minute values.
                remindMinutes = -1;
                break;
            case R.id.layout3:
                tenMinLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                remindMinutes = 10;
                break;
            case R.id.layout4:
                twentyMinLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                remindMinutes = 20;
                break;
            case R.id.layout5:
                thirtyMinLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                remindMinutes = 30;
                break;
            case R.id.layout6:
                sixtyMinLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                remindMinutes = 60;
                break;
            default:
                break;
        }

        // The result is set before finish() so the caller receives it; for example, tapping
        // layout5 returns 30.
        Intent intent = new Intent();
        intent.putExtra("remind_minutes", remindMinutes);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        // The save starts after finish(), and RemindSaveCallback checks getActivity() for null
        // before showing its toast.
        saveRemind();

    }

    /**
     * Sends the chosen minutes through a new VisitCalendarService built on the current activity,
     * with the reply going to RemindSaveCallback.
     */
    private void saveRemind() {
        VisitCalendarService calendarService = new VisitCalendarService(getActivity());
        calendarService.remindDuration(remindMinutes, new RemindSaveCallback(this));
    }

    private void resetBackgrounds() {
        noRemindLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tenMinLayout.setBackgroundColor(getResources().getColor(R.color.white));
        twentyMinLayout.setBackgroundColor(getResources().getColor(R.color.white));
        thirtyMinLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sixtyMinLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

}
