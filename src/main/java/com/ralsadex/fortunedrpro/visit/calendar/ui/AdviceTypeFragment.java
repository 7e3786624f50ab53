/*
 * Shows three schedule-type rows and returns the tapped one to the calling activity. onCreateView
 * inflates the layout and wires the rows to onClick. onActivityCreated then builds the header on
 * the same rootView, so onCreateView must have run first. A tap highlights the row, stores its
 * type code in adviceType and ends the activity with that code under the "advice_type" extra.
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
import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * 日程类型选择类
 *
 */

public class AdviceTypeFragment extends PhoneBaseFragment implements View.OnClickListener {

    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    private View rootView;

    /*
     * 设置日程类型的参数
     */
    private int adviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_calendar_select_advice_type, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        // The three rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        firstLayout = (RelativeLayout) rootView.findViewById(R.id.layout1);
        secondLayout = (RelativeLayout) rootView.findViewById(R.id.layout2);
        thirdLayout = (RelativeLayout) rootView.findViewById(R.id.layout3);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDialog();
    }

    /**
     * Builds the header over rootView: the left button closes without a result and the right side
     * is hidden.
     */
    private void initDialog() {
        HeaderBar headerBar = new HeaderBar(rootView);
        headerBar.setMiddleTextRes(R.string.calendar_advice_type);
        headerBar.setLeftClickListener(new AdviceTypeCancelListener(this));
        headerBar.setRightLayoutVisible(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every row is reset to white first, so at most one row carries the gray highlight.
        resetBackgrounds();
        switch (id) {
            // Row ids map to type codes 0, 1 and 2 in order; for example, tapping layout2 returns
            // 1.
            case R.id.layout1:
                firstLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                adviceType = 0;
                break;
            case R.id.layout2:
                secondLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                adviceType = 1;
                break;
            case R.id.layout3:
                thirdLayout.setBackgroundColor(getResources().getColor(R.color.calendar_gray1));
                adviceType = 2;
                break;
            // Only the three rows use this listener, so they do not reach this branch; adviceType
            // would keep its last value, which is 0 if it was never set.
            default:
                break;
        }

        // The result is set before finish() in the same click, so the caller receives the code as
        // the activity closes.
        Intent intent = new Intent();
        intent.putExtra("advice_type", adviceType);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    private void resetBackgrounds() {
        firstLayout.setBackgroundColor(getResources().getColor(R.color.white));
        secondLayout.setBackgroundColor(getResources().getColor(R.color.white));
        thirdLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

}
